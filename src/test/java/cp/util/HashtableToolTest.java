/*
 * Covers HashtableTool's helpers over raw Hashtables with boxed values: counting words per
 * document, combining and merging tables, writing and reading "key;value" files, ranking entries
 * by value and mapping a table onto a dictionary's order. Small tables come from table(), which
 * takes alternating keys and values.
 */
package cp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cp.util.helpers.ObjectComparablePair;

public class HashtableToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Arguments are read in pairs, so an odd count throws on the missing value.
	 */
	private static Hashtable table(Object... keysAndValues) {
		Hashtable h = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			h.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return h;
	}

	@Test
	public void countsTermAndDocumentFrequencies() {
		Hashtable tf = new Hashtable();
		Hashtable df = new Hashtable();
		// Words are lowercased and split at any character of the delimiter string. tf counts every
		// occurrence and df counts a word once per call, so piano gets 2+1=3 in tf and 2 in df.
		HashtableTool.updateWordsOccurrences("Piano drums piano", tf, df, " ");
		HashtableTool.updateWordsOccurrences("piano;bass", tf, df, " ;");
		assertEquals(table("piano", 3, "drums", 1, "bass", 1), tf);
		assertEquals(table("piano", 2, "drums", 1, "bass", 1), df);
		// With a null tf only df changes, and drums goes from 1 to 2.
		HashtableTool.updateWordsOccurrences("drums", null, df, " ");
		assertEquals(2, df.get("drums"));
	}

	@Test
	public void combinesCountTables() {
		Hashtable target = table("a", 2, "b", 5, "d", "x");
		// Integer values are summed (a: 2+3=5), the String under d is replaced by 4, and the
		// Double under e and the Integer key 7 are not added.
		HashtableTool.addHashtableToHashtable(target, table("a", 3, "c", 1, "d", 4, "e", 1.5, 7, 7));
		assertEquals(table("a", 5, "b", 5, "c", 1, "d", 4), target);

		Hashtable doubles = table("a", 0.5);
		// The Integer under c is not added, and a becomes 0.5+1.0=1.5.
		HashtableTool.addHashtableToHashtableDouble(doubles, table("a", 1.0, "b", 2.0, "c", 3));
		assertEquals(table("a", 1.5, "b", 2.0), doubles);

		Hashtable merged = table("a", 1, "b", 2);
		// An existing key takes the incoming value, so b becomes 9.
		HashtableTool.mergeHashtables(merged, table("b", 9, "c", 3));
		assertEquals(table("a", 1, "b", 9, "c", 3), merged);

		Hashtable max = table("a", 4, "b", 9);
		// Each key keeps the larger value and missing keys are added: a goes from 4 to 7, b stays
		// 9 and c is added.
		HashtableTool.getMaxIntVal(max, table("a", 7, "b", 7, "c", 1));
		assertEquals(table("a", 7, "b", 9, "c", 1), max);

		// Every value becomes 1, whatever its type.
		assertEquals(table("a", 1, "b", 1), HashtableTool.getInteger1Hashtable(table("a", 4, "b", "x")));
	}

	@Test
	public void writesAndReadsCountTables() throws Exception {
		Hashtable h = table("low", 1, "high", 9, "mid", 5);
		File plain = tmp.newFile();
		HashtableTool.printHashtable(plain, h);
		assertEquals(h, HashtableTool.readInHashtable(plain));

		File sorted = tmp.newFile();
		HashtableTool.printHashtableSorted(sorted, h);
		// Lines run from the highest value down.
		assertEquals(Arrays.asList("high;9", "mid;5", "low;1"), Files.readAllLines(sorted.toPath()));

		Hashtable other = table("low", 10, "high", 90, "mid", 50);
		File sortedWithOther = tmp.newFile();
		HashtableTool.printHashtableSorted(sortedWithOther, h, other);
		// The third column comes from the second table, matched by key.
		assertEquals(Arrays.asList("high;9;90", "mid;5;50", "low;1;10"), Files.readAllLines(sortedWithOther.toPath()));

		File twoValues = tmp.newFile();
		HashtableTool.printHashtable(twoValues, h, other);
		// The second table's values are written in the third column, which readInHashtable3rdCol
		// reads back.
		assertEquals(other, HashtableTool.readInHashtable3rdCol(twoValues));
	}

	@Test
	public void readingSkipsLinesWithoutACount() throws Exception {
		File file = tmp.newFile();
		try (FileWriter fw = new FileWriter(file)) {
			// The lines cover a missing value, a blank line, bare separators, a non-number, an
			// empty middle field, three fields and a repeated key.
			fw.write("a;3\nb\n\n;;\nc;x\nd;;4\ne;1;2\na;5\n");
		}
		// Empty fields are skipped, so d;;4 reads as d with 4. The later a;5 replaces a;3, and
		// lines with no numeric value are dropped.
		assertEquals(table("a", 5, "d", 4, "e", 1), HashtableTool.readInHashtable(file));
		// With empty fields skipped, only the e line has a third value.
		assertEquals(table("e", 2), HashtableTool.readInHashtable3rdCol(file));
		// A missing file gives null, not an empty table.
		assertNull(HashtableTool.readInHashtable(new File(tmp.getRoot(), "missing")));
		assertNull(HashtableTool.readInHashtable3rdCol(new File(tmp.getRoot(), "missing")));
	}

	@Test
	public void ranksTableByValues() {
		// equal values rank by key, and a value that is not Comparable is left out
		Hashtable h = table("low", 1, "high", 9, "mid", 5, "tie", 5, "none", new Object());
		// Ties are ordered by key, so mid comes before tie.
		assertEquals("high;9\nmid;5\ntie;5\nlow;1\n", HashtableTool.hashtableToSortedString(h));
		Vector sorted = HashtableTool.hashtableToSortedVector(h);
		assertEquals(4, sorted.size());
		assertEquals("high", ((ObjectComparablePair) sorted.elementAt(0)).getObject());
		assertEquals(9, ((ObjectComparablePair) sorted.elementAt(0)).getComparable());
		assertEquals(table("high", 9, "mid", 5), HashtableTool.hashtableGetTopN(h, 2));
		// Asking for more entries than rank returns all four.
		assertEquals(4, HashtableTool.hashtableGetTopN(h, 10).size());
		// Positions start at 0; position 4 is past the last ranked entry.
		assertEquals("mid", HashtableTool.hashtableGetKeyOfPosition(h, 1));
		assertNull(HashtableTool.hashtableGetKeyOfPosition(h, 4));

		Hashtable small = table("a", 1, "b", 2);
		List values = HashtableTool.hashtableElementsToVector(small);
		// Table order is not fixed, so the values are sorted and the text is checked by content
		// only.
		values.sort(null);
		assertEquals(Arrays.asList(1, 2), values);
		String text = HashtableTool.hashtableToString(small);
		assertEquals(2, text.split("\n").length);
		assertEquals(true, text.contains("a;1\n") && text.contains("b;2\n"));
	}

	@Test
	public void tableAsVectorOverDictionary() {
		String[] dict = { "a", "b", "c" };
		Hashtable h = table("a", 2, "b", 1.5, "c", 2.5f);
		// A slot takes the value of the dictionary word at that index only when its type matches
		// the vector: Integer 2 fills the int slot, Double 1.5 the double slot and Float 2.5 the
		// float slot, and the rest stay 0.
		assertArrayEquals(new int[] { 2, 0, 0 }, HashtableTool.getIntVectorRepresentation(h, dict));
		assertArrayEquals(new float[] { 0f, 0f, 2.5f }, HashtableTool.getFloatVectorRepresentation(h, dict), 0f);
		assertArrayEquals(new double[] { 0d, 1.5, 0d }, HashtableTool.getDoubleVectorRepresentation(h, dict), 0d);
	}
}
