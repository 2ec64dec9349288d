/*
 * Checks WebReader.retrieve against three sources: a local JDK HTTP server, a temporary file read
 * through a file URL, and a port with nothing listening. The full body must come back unchanged,
 * repeated reads must not leave file descriptors open, and a refused connection must give null
 * rather than an exception.
 */
package cp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class WebReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void retrievesServedPage() throws Exception {
		// At over 5000 characters, the body checks that retrieve returns the whole response and
		// not only a prefix of it.
		String body = "<html><title>t</title>" + "x".repeat(5000) + "</html>";
		// Port 0 lets the system pick a free port, which is read back through getAddress for the
		// request URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		});
		server.start();
		try {
			assertEquals(body, WebReader.retrieve(new URL("http://localhost:" + server.getAddress().getPort() + "/p.html")));
		} finally {
			// Stopping in finally frees the port even when the assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void closesWhatItReads() throws Exception {
		File file = tmp.newFile("p.html");
		Files.write(file.toPath(), "<p>x</p>".getBytes(StandardCharsets.UTF_8));
		// This directory lists the process's open descriptors, so the check needs a system that
		// provides it.
		File fds = new File("/proc/self/fd");
		int open = fds.list().length;
		for (int i = 0; i < 50; i++) {
			assertEquals("<p>x</p>", WebReader.retrieve(file.toURI().toURL()));
		}
		// If each read left its stream open, fifty reads would add about fifty entries, and this
		// bound of ten would fail.
		assertTrue(fds.list().length < open + 10);
	}

	@Test
	public void refusedConnectionGivesNull() throws Exception {
		int port;
		// The socket closes at the end of this block, so the port was free a moment ago and
		// nothing listens on it when the request is made.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertNull(WebReader.retrieve(new URL("http://localhost:" + port + "/")));
	}
}
