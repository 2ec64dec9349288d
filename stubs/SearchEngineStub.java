/*
 * Stand-in for a web search engine, for this library's cp.net.search.Searchengine: no real
 * search engine can be reached here. It answers the query URL that Searchengine builds with a
 * result page in the form that getPageCount and getResultURLs read, searching the .html files
 * of one folder, and serves those files. JDK only, bound to localhost.
 *
 * Run: java stubs/SearchEngineStub.java PORT FOLDER
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

public class SearchEngineStub {

	private static int port;
	private static File folder;

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/SearchEngineStub.java PORT FOLDER");
			System.exit(2);
		}
		port = Integer.parseInt(args[0]);
		folder = new File(args[1]).getAbsoluteFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/search", SearchEngineStub::search);
		server.createContext("/", SearchEngineStub::page);
		server.start();
		System.out.println("search engine stand-in on http://localhost:" + port + " serving " + folder);
	}

	/** Answers a result page listing the pages that hold every query word. */
	private static void search(HttpExchange ex) throws IOException {
		String query = "";
		int num = 10;
		String raw = ex.getRequestURI().getRawQuery();
		for (String param : (raw == null ? "" : raw).split("&")) {
			int eq = param.indexOf('=');
			if (eq == -1) {
				continue;
			}
			String value = URLDecoder.decode(param.substring(eq + 1), StandardCharsets.UTF_8);
			if (param.startsWith("as_q=")) {
				query = value;
			} else if (param.startsWith("num=")) {
				num = Integer.parseInt(value);
			}
		}
		String[] words = query.toLowerCase().trim().split("[\\s\"]+");

		// the pages whose text holds every query word, by name
		Vector<File> matches = new Vector<File>();
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".html"));
		Arrays.sort(files);
		for (File f : files) {
			String text = Files.readString(f.toPath()).toLowerCase();
			boolean all = true;
			for (String w : words) {
				all = all && text.contains(w);
			}
			if (all) {
				matches.addElement(f);
			}
		}

		int shown = Math.min(num, matches.size());
		StringBuffer sb = new StringBuffer("<html><head><title>Search results</title></head><body>\n");
		sb.append("<p>Results <b>" + (shown > 0 ? 1 : 0) + "</b> - <b>" + shown + "</b> of about <b>"
				+ String.format(Locale.US, "%,d", matches.size()) + "</b> for <b>" + escape(query) + "</b></p>\n");
		for (int i = 0; i < shown; i++) {
			File f = matches.elementAt(i);
			sb.append("<p><a href=\"http://localhost:" + port + "/" + f.getName() + "\">"
					+ title(Files.readString(f.toPath()), f.getName()) + "</a></p>\n");
		}
		sb.append("</body></html>\n");
		send(ex, 200, sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Serves FOLDER/NAME, or 404. */
	private static void page(HttpExchange ex) throws IOException {
		File f = new File(folder, ex.getRequestURI().getPath().substring(1));
		if (!f.isFile() || !folder.equals(f.getParentFile())) {
			send(ex, 404, "not found\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, Files.readAllBytes(f.toPath()));
	}

	/** The text between the page's title tags, or the file name without one. */
	private static String title(String html, String name) {
		int start = html.toLowerCase().indexOf("<title>");
		int end = html.toLowerCase().indexOf("</title>");
		return (start != -1 && end > start) ? html.substring(start + 7, end).trim() : name;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
