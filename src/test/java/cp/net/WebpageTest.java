/*
 * Exercises Webpage on an HTML string plus a page URL: plain text, title, word count, tag counts,
 * link extraction and resolution, link removal, and saving to and reading from files. Most tests
 * share one sample through page(), so a change in tokenizing or link rules shows up in several
 * asserts at once.
 */
package cp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebpageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Covers each case the parser treats specially: code inside script and style, the references
	 * &lt;, &gt; and &amp;, a number, stop words, a relative link with a fragment, a link back to
	 * the page itself, a root-relative link and a repeat of an earlier link.
	 */
	private static final String HTML = "<html><head><title>Jazz Night</title><style>p { color: red; }</style>\n"
			+ "<script>var drums = 1;</script></head>\n"
			+ "<body><p>The Piano player's 42 songs &lt;live&gt; &amp; more</p>\n"
			+ "<p><a href=\"other.html#top\">Other page</a> <a href=\"http://localhost/dir/page.html\">self</a>\n"
			+ "<a href=\"/top.html\">Top</a> <a href=\"other.html\">repeat</a></p></body></html>";

	/**
	 * Each call builds a new page, so removeLinks in one test cannot change what another test
	 * reads.
	 */
	private Webpage page() throws Exception {
		return new Webpage(HTML, new URL("http://localhost/dir/page.html"));
	}

	@Test
	public void parsesPlainTextTitleWordsAndTags() throws Exception {
		Webpage page = page();
		// no script or style code, no tags, references decoded, no stop words or numbers
		assertEquals("jazz night piano player songs live page self top repeat ", page.getPlainText());
		assertEquals("jazz night", page.getTitle());
		// The ten are the plain-text words: two from the title, four from the first paragraph and
		// four from link labels.
		assertEquals(10, page.getNumberOfWords());
		assertEquals(HTML, page.getContent());
		assertEquals(new URL("http://localhost/dir/page.html"), page.getURL());
		Hashtable tags = page.getTagFrequencies();
		// Tags are counted under their bare opening name without attributes, so all four anchors
		// count, including the self link and the repeat, and closing tags are not counted.
		assertEquals(Integer.valueOf(1), tags.get("<script>"));
		assertEquals(Integer.valueOf(1), tags.get("<style>"));
		assertEquals(Integer.valueOf(2), tags.get("<p>"));
		assertEquals(Integer.valueOf(4), tags.get("<a>"));
		assertFalse(tags.containsKey("</p>"));
	}

	@Test
	public void pageWithoutTitleOrWords() {
		// A null URL is accepted; "1" and "2" are numbers and "the" is a stop word, so no word
		// counts, and with no title tag the title is empty.
		Webpage page = new Webpage("<p>1 2 the</p>", null);
		assertEquals("", page.getTitle());
		assertEquals(0, page.getNumberOfWords());
	}

	@Test
	public void linksResolvedAgainstPageURLWithFirstLabel() throws Exception {
		Webpage page = page();
		URL[] links = page.getLinks();
		String[] labels = page.getLinkLabels();
		// the link to the page itself is dropped, the repeated link keeps its first label
		assertEquals(2, links.length);
		// Links and labels are paired through a table, so the asserts do not depend on link order.
		Hashtable found = new Hashtable();
		for (int i = 0; i < links.length; i++) {
			found.put(links[i].toString(), labels[i]);
		}
		// The fragment is cut before comparing, so other.html#top and other.html are one link, and
		// it keeps the first label in lowercase.
		assertEquals("other page", found.get("http://localhost/dir/other.html"));
		assertEquals("top", found.get("http://localhost/top.html"));
	}

	@Test
	public void linksInSingleOrNoQuotesAndFragmentOnlyLinks() throws Exception {
		// Single-quoted and unquoted href values are both read, the unquoted one ending at the
		// space before class; the fragment-only href and the empty href give no link.
		Webpage page = new Webpage("<a href='s.html'>s</a> <a href=u.html class=x>u</a> <a href=\"#top\">t</a> <a href=\"\">e</a>",
				new URL("http://localhost/dir/page.html"));
		assertEquals(2, page.getLinks().length);
		Hashtable found = new Hashtable();
		for (int i = 0; i < page.getLinks().length; i++) {
			found.put(page.getLinks()[i].toString(), page.getLinkLabels()[i]);
		}
		assertEquals("s", found.get("http://localhost/dir/s.html"));
		assertEquals("u", found.get("http://localhost/dir/u.html"));
	}

	@Test
	public void relativeLinksNeedAPageURL() {
		// With no page URL the relative href cannot be resolved and is skipped, while the absolute
		// one is kept.
		Webpage page = new Webpage("<a href=\"rel.html\">r</a><a href=\"http://localhost/abs.html\">a</a>", null);
		assertEquals(1, page.getLinks().length);
		assertEquals("http://localhost/abs.html", page.getLinks()[0].toString());
	}

	@Test
	public void removeLinksCutsThemFromContentAndPlainText() throws Exception {
		Webpage page = page();
		page.removeLinks();
		// The four label words leave the plain text, while text outside the anchors stays in the
		// content with its reference still encoded.
		assertEquals("jazz night piano player songs live ", page.getPlainText());
		assertFalse(page.getContent().toLowerCase().contains("<a "));
		assertTrue(page.getContent().contains("&amp; more</p>"));
	}

	@Test
	public void plainTextFileKeepsSourceURL() throws Exception {
		File file = tmp.newFile("page.txt");
		// The page read back has the URL, so the URL is saved in the text file along with the
		// plain text.
		page().printPlainTextToFile(file);
		Webpage read = new Webpage(file);
		assertEquals(new URL("http://localhost/dir/page.html"), read.getURL());
		assertEquals(page().getPlainText(), read.getPlainText());

		// a page without URL is saved too and reads back without URL
		new Webpage("<p>jazz piano</p>", null).printPlainTextToFile(file);
		read = new Webpage(file);
		assertEquals(null, read.getURL());
		assertEquals("jazz piano ", read.getPlainText());
	}

	@Test
	public void savedContentReadsBack() throws Exception {
		File file = new File(tmp.getRoot(), "page.html");
		page().printToFile(file);
		Webpage read = new Webpage(file);
		// printToFile appends a newline, and an HTML file carries no source URL.
		assertEquals(HTML + "\n", read.getContent());
		assertEquals(null, read.getURL());
		// without a source URL only the absolute links remain
		assertEquals(1, read.getLinks().length);
	}

	@Test
	public void unreadableFileThrows() {
		try {
			// A missing file raises an exception with this message rather than giving an empty
			// page.
			new Webpage(new File(tmp.getRoot(), "missing.html"));
			fail();
		} catch (Exception e) {
			assertEquals("can't read file.", e.getMessage());
		}
	}
}
