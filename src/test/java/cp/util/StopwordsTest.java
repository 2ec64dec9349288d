/*
 * Checks that isStopword trims its argument, treats any number as a stop word, including a signed
 * decimal, and matches words exactly and case-sensitively.
 */
package cp.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StopwordsTest {

	@Test
	public void tellsStopWordsAndNumbers() {
		assertTrue(Stopwords.isStopword("the"));
		assertTrue(Stopwords.isStopword(" and "));
		assertTrue(Stopwords.isStopword("42"));
		assertTrue(Stopwords.isStopword("-3.5"));
		assertFalse(Stopwords.isStopword("piano"));
		// matching is exact and case-sensitive
		assertFalse(Stopwords.isStopword("The"));
	}
}
