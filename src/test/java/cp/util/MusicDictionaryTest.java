/*
 * Checks that the dictionary lists entries with more words before shorter ones, and that counting
 * in text takes a longer entry before its parts.
 */
package cp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class MusicDictionaryTest {

	/**
	 * The index in the dictionary is also the entry's slot in both vectors.
	 */
	private static int at(String entry) {
		return MusicDictionary.getDictionary().indexOf(entry);
	}

	@Test
	public void longerEntriesComeFirst() {
		Vector dict = MusicDictionary.getDictionary();
		assertTrue(dict.size() > 0);
		assertTrue(at("electric guitar") >= 0 && at("electric guitar") < at("guitar"));
		for (int i = 1; i < dict.size(); i++) {
			assertTrue(words(dict.elementAt(i - 1)) >= words(dict.elementAt(i)));
		}
		assertEquals(dict.size(), MusicDictionary.getDictionaryStringArray().length);
	}

	private static int words(Object entry) {
		return ((String) entry).split(" ").length;
	}

	@Test
	public void countsEntriesAfterCuttingOutLongerOnes() {
		// Guitar counts 2, not 3, because the guitar inside "electric guitar" is taken out first.
		String text = "i play electric guitar guitar drums guitar electric";
		int[] tfs = MusicDictionary.getVectorRepresentation(text);
		assertEquals(1, tfs[at("electric guitar")]);
		assertEquals(2, tfs[at("guitar")]);
		assertEquals(1, tfs[at("drums")]);
		assertEquals(0, tfs[at("piano")]);
		// The bool vector holds 1 for any count above 0.
		int[] present = MusicDictionary.getBoolVectorRepresentation(text);
		assertEquals(1, present[at("electric guitar")]);
		assertEquals(1, present[at("guitar")]);
		assertEquals(1, present[at("drums")]);
		assertEquals(0, present[at("piano")]);
	}
}
