/*
 * Checks the character-reference table, which maps &lt; to "[", and toBasicString, which
 * lowercases, folds ß to "ss" and accented letters to plain ones, and drops punctuation.
 */
package cp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HTMLCharactersTest {

	@Test
	public void decodesReferencesAndFoldsText() {
		assertEquals("&", HTMLCharacters.getHTMLHashtable().get("&amp;"));
		assertEquals("\u00e9", HTMLCharacters.getHTMLHashtable().get("&eacute;"));
		assertEquals("[", HTMLCharacters.getHTMLHashtable().get("&lt;"));
		assertEquals("strasse cafe", HTMLCharacters.toBasicString("Stra\u00dfe Caf\u00c9!"));
		// A character passed as the second argument is kept, while "_" becomes a space.
		assertEquals("a-b c", HTMLCharacters.toBasicString("A-b_ c", "-"));
	}
}
