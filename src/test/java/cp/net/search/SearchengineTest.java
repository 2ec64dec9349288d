/*
 * Drives Searchengine against an in-process HTTP server: /search records the raw query and returns
 * whatever resultPage holds, and /down counts each request and answers 503. The constructor
 * fetches at once, so every test sets resultPage first. The tests then check the built query URL,
 * the parsed result count, the filtered result links and the retry behaviour against the failing
 * path.
 */
package cp.net.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SearchengineTest {

	private HttpServer server;
	private String engine;
	/**
	 * Set by the test and read by the server's handler on each request, so it must be assigned
	 * before a Searchengine is created.
	 */
	private String resultPage;
	private String rawQuery;
	/**
	 * Atomic because the handler runs on the server's threads while the test reads the count.
	 */
	private AtomicInteger failures = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/search", ex -> {
			rawQuery = ex.getRequestURI().getRawQuery();
			byte[] b = resultPage.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		});
		server.createContext("/down", ex -> {
			failures.incrementAndGet();
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		server.start();
		engine = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The interval is zero so that retry tests do not wait between attempts.
	 */
	private SearchengineConfig config(final String url, final int retries, final int pages) {
		return new SearchengineConfig() {
			public int getNumberOfRetries() {
				return retries;
			}

			public int getIntervalBetweenRetries() {
				return 0;
			}

			public String getSearchengineURL() {
				return url;
			}

			public int getNumberOfRequestedPages() {
				return pages;
			}
		};
	}

	@Test
	public void queriesEngineForCountAndResultLinks() throws Exception {
		resultPage = "<p>Results <b>1</b> - <b>10</b> of about <b>524,000</b> for <b>x</b></p>"
				+ "<a href=\"http://localhost:1/a.html\">A</a>"
				+ "<a href=\"http://www.google.com/intl\">own</a>"
				+ "<a href=\"/search?q=cache:abc\">cache</a>"
				+ "<a href=\"http://localhost:1/paper.pdf\">pdf</a>"
				+ "<a href=\"https://localhost:1/s.html\">https</a>"
				+ "<a href=\"ftp://localhost:1/f.txt\">ftp</a>"
				+ "<a href=\"http://localhost:1/a.html#top\">again</a>"
				+ "<a href=\"http://localhost:1/b.html\">B</a>"
				+ "<a href=\"#\">top</a><a href=''>empty</a>"
				+ "<a href='http://localhost:1/c.html'>C</a><a href=http://localhost:1/d.html class=r>D</a>";
		// The expected string shows the encoding: spaces become "+", and "+", quote, "%", ",",
		// ".", "&", "#", "?" and "=" are percent-encoded. For example, "+" becomes %2B and "."
		// becomes %2E. The page count of 20 becomes num=20.
		Searchengine se = new Searchengine(config(engine, 1, 20), "a+b \"c\" 50% d,e.f&g h#i?j=k");
		String query = "as_q=a%2Bb+%22c%22+50%25+d%2Ce%2Ef%26g+h%23i%3Fj%3Dk&num=20&as_ft=e&as_filetype=&as_qdr=all&as_occt=any";
		assertEquals(new URL(engine + "/search?" + query), se.getURL());
		assertEquals(query, rawQuery);
		assertEquals(resultPage, se.getContent());
		// The count is the bold number after "of about" with its commas removed: "524,000" gives
		// 524000.
		assertEquals(524000, se.getPageCount());
		// Of twelve anchors only four remain. The engine-site link, the cache link, the PDF, the
		// https and ftp links, and the fragment-only and empty hrefs are all dropped, and
		// a.html#top adds no second entry.
		assertArrayEquals(new URL[] { new URL("http://localhost:1/a.html"), new URL("http://localhost:1/b.html"),
				new URL("http://localhost:1/c.html"), new URL("http://localhost:1/d.html") }, se.getResultURLs(0));
		// With argument 1 only the first of these results comes back.
		assertArrayEquals(new URL[] { new URL("http://localhost:1/a.html") }, se.getResultURLs(1));
	}

	@Test
	public void pageWithoutCountOrResults() throws Exception {
		resultPage = "<p>No results for <b>x</b></p><a href=\"http://www.google.com/\">home</a>";
		// The constructor taking the engine URL directly requests 50 results, as the URL check
		// below shows.
		Searchengine se = new Searchengine(engine, "x");
		assertEquals(0, se.getPageCount());
		// With no usable link the result is null, not an empty array, so callers must check for
		// null.
		assertNull(se.getResultURLs(0));
		// the engine URL form asks for 50 results
		assertEquals(engine + "/search?as_q=x&num=50&as_ft=e&as_filetype=&as_qdr=all&as_occt=any", se.getURL().toString());
		// a count that is no number gives 0
		resultPage = "<p>Results of about <b>many</b> for <b>x</b></p>";
		assertEquals(0, new Searchengine(engine, "x").getPageCount());
	}

	@Test
	public void failingEngineThrowsAfterRetries() {
		try {
			new Searchengine(config(engine + "/down", 3, 10), "x");
			fail();
		} catch (Exception e) {
			assertEquals("maximum number of retries exceeded.", e.getMessage());
		}
		// Exactly three requests reach /down: the retry count is the total number of attempts.
		assertEquals(3, failures.get());
	}
}
