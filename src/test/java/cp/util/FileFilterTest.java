/*
 * Checks the two filename filters: the extension filter needs a dot before the extension and is
 * case-sensitive, and the prefix filter matches only at the start of the name.
 */
package cp.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileFilterTest {

	@Test
	public void picksNamesByExtensionAndPrefix() {
		FileExtensionFilter ext = new FileExtensionFilter("txt");
		// A null directory is accepted.
		assertTrue(ext.accept(null, "a.txt"));
		assertFalse(ext.accept(null, "atxt"));
		assertFalse(ext.accept(null, "a.TXT"));
		FilenameStartsWithFilter start = new FilenameStartsWithFilter("page");
		assertTrue(start.accept(null, "page1.html"));
		assertFalse(start.accept(null, "apage.html"));
	}
}
