package cp.util;

/**
 * Class to calculate TF-IDF as a vectorial representation of document vectors,
 * i.e., term-document matrices.
 * 
 *
 */
public class TFIDF {

    /**
     * Calculate the IDF vector of a document-term-matrix given as a bi-dimensional
     * array df[i][j], where<br>
     * i: corresponds to documents/instances and<br>
     * j: corresponds to terms/words/attributes
     * @param df Document frequencies, stored a document-term-matrix (term-document-matrix is
     *               transposed, of course!).
     * @param N Number of documents in the collection.
     * @return IDF vector for all terms. For each term, idf = log(number of documents /
     *         document occurrences of this term), or 0 if either of them is 0.
     */
    public static double[] calcIDF(int[][] df, int N) {
        // 
        // Calculate IDF vector over DF:
        // 
        double[] idf = new double[df[0].length];
        // df needs at least one row, and every row must be as long as df[0]. Summing column j
        // counts the documents containing term j when df entries are 0 or 1.
        for (int j = 0; j < idf.length; j++) {
            int sumdf = 0;
            for (int i = 0; i < df.length; i++) {
                sumdf += df[i][j];
            }
            // Natural log. Example: N = 4 and sumdf = 1 give log 4 ≈ 1.386, while a term found in
            // all 4 documents gives 0.
            if (N == 0 || sumdf == 0)
                idf[j] = 0.0;
            else
                idf[j] = Math.log(((double) N) / sumdf);
        }
        // 
        // Return IDF vector:
        // 
        return idf;
    }

    /**
     * Calculate TFxIDF weights out of term frequencies 
     * and IDF vector (obtained by calling
     * <code>calcIDF</code>).
     * 
     * @param tf term frequency matrix. (document vectors are given!)
     * @param idf idf vector.
     * @return TFIDF matrix.
     */
    public static double[][] calcTFIDF(int[][] tf, double[] idf) {
        // 
        // Calculate TFxIDF-Representation:
        // 
        double[][] tfidf = new double[tf.length][tf[0].length];
        // 
        // Iterate through i over all documents, through j over all terms:
        // 
        for (int i = 0; i < tf.length; i++) {
            // Example: tf = 3 and idf = 1.386 give (1 + log 3) × 1.386 ≈ 2.909, and tf = 1 gives
            // idf itself. The result has tf[0].length columns, so no row may be longer.
            for (int j = 0; j < tf[i].length; j++) {
                // 
                // Calculate (1 + log TF) * IDF, where TF = 0 would make log undefined,
                // write the result to tfidf[i][j]:
                // 
                if (tf[i][j] == 0)
                    tfidf[i][j] = 0.0;
                else
                    tfidf[i][j] = (1.0 + Math.log(tf[i][j])) * idf[j];
            }
        }
        return tfidf;
    }
}
