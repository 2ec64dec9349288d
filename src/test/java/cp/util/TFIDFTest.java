/*
 * Checks calcIDF, which gives ln(N/df) and uses 0 where a term is in no document or there are no
 * documents, and calcTFIDF, which weights a count by (1+ln tf)·idf.
 */
package cp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TFIDFTest {

	@Test
	public void weightsTermsByTheirDocumentFrequency() {
		// Rows are documents and columns are terms: term 0 is in 1 of 4 documents, term 1 in all 4
		// and term 2 in none.
		int[][] df = { { 1, 1, 0 }, { 0, 1, 0 }, { 0, 1, 0 }, { 0, 1, 0 } };
		double[] idf = TFIDF.calcIDF(df, 4);
		// a term in one of four documents, one in all, one in none
		assertArrayEquals(new double[] { Math.log(4), 0.0, 0.0 }, idf, 1e-9);
		assertArrayEquals(new double[] { 0.0, 0.0 }, TFIDF.calcIDF(new int[][] { { 1, 0 } }, 0), 0.0);

		double[][] tfidf = TFIDF.calcTFIDF(new int[][] { { 3, 2, 0 }, { 0, 1, 0 } }, idf);
		assertEquals(2, tfidf.length);
		// A count of 3 under an idf of ln 4 gives (1+ln 3)·ln 4, and zero counts give 0.
		assertArrayEquals(new double[] { (1 + Math.log(3)) * Math.log(4), 0.0, 0.0 }, tfidf[0], 1e-9);
		assertArrayEquals(new double[] { 0.0, 0.0, 0.0 }, tfidf[1], 0.0);
	}
}
