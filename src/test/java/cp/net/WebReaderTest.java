package cp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class WebReaderTest {

	@Test
	public void retrievesServedPage() throws Exception {
		String body = "<html><title>t</title>" + "x".repeat(5000) + "</html>";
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
			server.stop(0);
		}
	}

	@Test
	public void refusedConnectionGivesNull() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertNull(WebReader.retrieve(new URL("http://localhost:" + port + "/")));
	}
}
