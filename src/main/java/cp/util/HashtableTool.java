package cp.util;

import cp.util.helpers.ObjectComparablePair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a collection of handy tools that ease work with Hashtable objects.
 * 
 */
public class HashtableTool {

    /**
     * Add source Hashtable to target Hashtable. Original elements are kept if
     * they have no counterpart in the source Hashtable. If they exist in the
     * source Hashtable, they are added. Only String keys and Integer values are
     * processed.
     * 
     * @param target The Hashtable to keep, to which the source will be
     *                   added.
     * @param source The Hashtable to merge to the original.
     */
    public static void addHashtableToHashtable(Hashtable target, Hashtable source) {
        // Example: target {a=2, b=5} and source {a=3, c=1} give target {a=5, b=5, c=1}. Source is
        // only read.
        Enumeration e;

        e = source.keys();
        while (e.hasMoreElements()) {
            // 
            // Retrieve key:
            // 
            Object o = e.nextElement();
            // Source entries with a key other than a String are skipped and leave target
            // unchanged.
            if (!(o instanceof String))
                continue;
            else {
                // 
                // Retrieve current key count and find old count:
                // 
                String key = (String) o;
                Object p = source.get(key);
                // A source value that is not an Integer is skipped too, so target keeps whatever
                // it held for this key.
                if (!(p instanceof Integer))
                    continue;
                else {
                    // 
                    // Add to or create key counter in target:
                    // 
                    int occ = ((Integer) p).intValue();
                    Object q = target.get(key);
                    // Hashtable never stores null, so null here means the key is new to target.
                    if (q == null) {
                        // create
                        target.put(key, new Integer(occ));
                    } else {
                        if (q instanceof Integer) {
                            // add
                            int occ2 = ((Integer) q).intValue();
                            // The sum is plain int arithmetic and wraps on overflow, e.g.
                            // 2147483647 + 1 gives -2147483648.
                            target.put(key, new Integer(occ + occ2));
                        } else {
                            // A target value of another type is replaced, not added to, so the
                            // source count wins.
                            target.put(key, new Integer(occ));
                        }
                    }
                }
            }
        }
    }

    /**
     * Add source Hashtable to target Hashtable. Original elements are kept if
     * they have no counterpart in the source Hashtable. If they exist in the
     * source Hashtable, they are added. Only String keys and Double values are
     * processed.
     * 
     * @param target The Hashtable to keep, to which the source will be
     *                   added.
     * @param source The Hashtable to merge to the original.
     */
    public static void addHashtableToHashtableDouble(Hashtable target, Hashtable source) {
        Enumeration e;

        e = source.keys();
        while (e.hasMoreElements()) {
            // 
            // Retrieve key:
            // 
            Object o = e.nextElement();
            // As in the Integer version, only String keys are merged.
            if (!(o instanceof String))
                continue;
            else {
                // 
                // Retrieve current key count and find old count:
                // 
                String key = (String) o;
                Object p = source.get(key);
                // Only Double values count; an Integer or Float value in source is skipped, not
                // converted.
                if (!(p instanceof Double))
                    continue;
                else {
                    // 
                    // Add to or create key counter in target:
                    // 
                    double occ = ((Double) p).doubleValue();
                    Object q = target.get(key);
                    if (q == null) {
                        // create
                        target.put(key, new Double(occ));
                    } else {
                        if (q instanceof Double) {
                            // add
                            double occ2 = ((Double) q).doubleValue();
                            // Sums are double additions, so rounding can build up, e.g. 0.1 + 0.2
                            // gives 0.30000000000000004.
                            target.put(key, new Double(occ + occ2));
                        } else {
                            // A target value that is not a Double is replaced by the source value.
                            target.put(key, new Double(occ));
                        }
                    }
                }
            }
        }
    }

    /**
     * Create a union between target and source. Values of keys that appear in
     * both are taken from source. It is assumed that both Hashtables contain the
     * same types of objects.
     * 
     * @param target The Hashtable to merge into.
     * @param source The Hashtable whose entries are copied.
     */
    public static void mergeHashtables(Hashtable target, Hashtable source) {
        Enumeration e;

        e = source.keys();
        while (e.hasMoreElements()) {
            // 
            // Retrieve key:
            // 
            Object o = e.nextElement();
            Object p = source.get(o);
            // An existing target value for the same key is overwritten and keys only in target are
            // kept. Keys and values are put as they are, so both tables then refer to the same
            // objects.
            target.put(o, p);
        }
    }

    /**
     * Change every element in Hashtable target if the
     * respective element in source is greater. Only String keys and Integer
     * values are processed.
     * 
     * @param target The Hashtable to keep, which is updated with the
     *                   maximum values.
     * @param source The Hashtable to merge to the original.
     */
    public static void getMaxIntVal(Hashtable target, Hashtable source) {
        Enumeration e;

        e = source.keys();
        while (e.hasMoreElements()) {
            // 
            // Retrieve key:
            // 
            Object o = e.nextElement();
            if (!(o instanceof String))
                continue;
            else {
                // 
                // Retrieve current key count and find old count:
                // 
                String key = (String) o;
                Object p = source.get(key);
                // Non-Integer source values are ignored, as are non-String keys above.
                if (!(p instanceof Integer))
                    continue;
                else {
                    // 
                    // Keep maximum or create key counter in target:
                    // 
                    int occ = ((Integer) p).intValue();
                    Object q = target.get(key);
                    if (q == null) {
                        // create
                        target.put(key, new Integer(occ));
                    } else {
                        if (q instanceof Integer) {
                            // keep maximum
                            int occ2 = ((Integer) q).intValue();
                            // Example: target 4 and source 7 give 7; target 9 and source 7 keep 9.
                            target.put(key, new Integer(Math.max(occ, occ2)));
                        } else {
                            // A target value that is not an Integer is replaced by the source
                            // value, whatever it was.
                            target.put(key, new Integer(occ));
                        }
                    }
                }
            }
        }
    }

    /**
     * Read in a file of ";" separated (word, count) lines.
     * 
     * @param file The file to read in.
     * @return Hashtable of all (word, count) entries, or <code>null</code> if the
     *         file cannot be read.
     * @throws IOException Reading the file failed.
     */
    public static Hashtable readInHashtable(File file) throws IOException {
        Hashtable dictionary = new Hashtable();
        String line;

        // An unreadable file yields null rather than an exception, so callers must check for null.
        // Only errors while reading lines are thrown as IOException.
        if (file.canRead() == false)
            return null;
        FileReader fr;
        try {
            // The file can still vanish between the check above and opening it, which likewise
            // yields null.
            fr = new FileReader(file);
        } catch (FileNotFoundException fnfe) {
            return null;
        }
        BufferedReader br = new BufferedReader(fr);

        // StringTokenizer merges consecutive ";" into one delimiter, so empty fields disappear:
        // "a;;5" reads as word "a" with count 5. Fields after the second are ignored.
        while ((line = br.readLine()) != null) {
            /*
             * Parse line, word occurences given in (word,nr) pairs:
             */
            StringTokenizer st = new StringTokenizer(line, ";");
            if (st.hasMoreTokens() == false) // blank line or only ";"
                continue;
            // word part
            String word = st.nextToken();
            // occurences part
            if (st.hasMoreTokens() == false) // no count part available
                continue;
            String strOcc = st.nextToken();
            int occ;
            try {
                // parseInt does not trim, so " 5" or "5 " fails and the line is skipped silently.
                occ = Integer.parseInt(strOcc);
            } catch (NumberFormatException nfe) {
                continue;
            }
            // A word that occurs on several lines keeps the count of its last line.
            dictionary.put(word, new Integer(occ));
        }

        // Closing the BufferedReader also closes the FileReader. Errors on close are dropped
        // because the table is already complete.
        try {
            br.close();
            fr.close();
        } catch (IOException ioe) {
            // ignore, can't help it.
        }

        return dictionary;
    }

    /**
     * Read in a file of ";" separated lines, taking the first column as key
     * and the third column as Integer value.
     * 
     * @param file The file to read in.
     * @return Hashtable of all (word, value) entries, or <code>null</code> if the
     *         file cannot be read.
     * @throws IOException Reading the file failed.
     */
    public static Hashtable readInHashtable3rdCol(File file) throws IOException {
        Hashtable dictionary = new Hashtable();
        String line;

        if (file.canRead() == false)
            return null;
        FileReader fr;
        try {
            fr = new FileReader(file);
        } catch (FileNotFoundException fnfe) {
            return null;
        }
        BufferedReader br = new BufferedReader(fr);

        // Because empty fields collapse, "a;;5" has only two tokens and is skipped: the middle
        // column must be non-empty for the third to be found.
        while ((line = br.readLine()) != null) {
            /*
             * Parse line, word values given in (word,x,nr) triples:
             */
            StringTokenizer st = new StringTokenizer(line, ";");
            if (st.hasMoreTokens() == false) // blank line or only ";"
                continue;
            // word part
            String word = st.nextToken();
            // Lines holding only a word are skipped.
            if (st.hasMoreTokens() == false) // no 2nd component available
                continue;
            // skip 2nd component
            st.nextToken();
            if (st.hasMoreTokens() == false) // no 3rd component available
                continue;
            // 3rd component: weight
            String strOcc = st.nextToken();
            int occ;
            try {
                // The third field must be a bare integer; the second field is never checked.
                occ = Integer.parseInt(strOcc);
            } catch (NumberFormatException nfe) {
                continue;
            }
            // Later lines for the same word overwrite earlier ones.
            dictionary.put(word, new Integer(occ));
        }

        try {
            br.close();
            fr.close();
        } catch (IOException ioe) {
            // ignore, can't help it.
        }

        return dictionary;
    }

    /**
     * Create ";" separated (text, integer) pairs.
     * 
     * @param file File to print Hashtable to.
     * @param h Hashtable to print.
     */
    public static void printHashtable(File file, Hashtable h) {
        FileWriter fw = null;
        try {
            // FileWriter replaces any existing file content. If it cannot be opened, only a
            // message goes to stderr and nothing is written.
            fw = new FileWriter(file);
        } catch (Exception ioe) {
            System.err.println("error: invalid file.");
            return;
        }

        PrintWriter pw = new PrintWriter(fw);

        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Object n = h.get(key);
            // Lines come out in Hashtable enumeration order, which is unspecified;
            // printHashtableSorted gives a sorted order.
            pw.println(key.toString() + ";" + n.toString());
        }
        // PrintWriter never throws on write errors, so a failed write is not reported here.
        pw.flush();
        pw.close();

        try {
            fw.close();
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Create ";" separated (key, value in h1, value in h2) lines for every key of h1.
     * 
     * @param file File to print Hashtables to.
     * @param h1 Hashtable whose keys and values are printed.
     * @param h2 Hashtable whose values for the keys of h1 are appended.
     */
    public static void printHashtable(File file, Hashtable h1, Hashtable h2) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
        } catch (Exception ioe) {
            System.err.println("error: invalid file.");
            return;
        }

        PrintWriter pw = new PrintWriter(fw);

        Enumeration e = h1.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Object n = h1.get(key);
            // Every key of h1 must also be in h2. Keys only in h2 are not printed.
            Object m = h2.get(key);
            pw.println(key.toString() + ";" + n.toString() + ";" + m.toString());
        }
        pw.flush();
        pw.close();

        try {
            fw.close();
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Create a string representation with one ";" separated line for every
     * element. This method is sometimes helpful as
     * an output for debugging Hashtables, e.g., counts.
     * 
     * @param h Hashtable to represent.
     * @return String representation of h.
     */
    public static String hashtableToString(Hashtable h) {
        StringBuffer sb = new StringBuffer();

        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            // All keys must be Strings; any other key type throws ClassCastException here.
            String key = (String) e.nextElement();
            Object n = h.get(key);
            // Order is the unspecified enumeration order. Each entry ends with "\n", so an empty
            // table gives "".
            sb.append(key + ";" + n.toString() + "\n");
        }
        return sb.toString();
    }

    /**
     * Get a Hashtable that contains the same keys as
     * <code>hash</code> and the value "1" (Integer) for each key.
     * 
     * @param hash The target from which to base the retrieval.
     * @return The Hashtable with key set of <code>hash</code>
     */
    public static Hashtable getInteger1Hashtable(Hashtable hash) {
        Hashtable h = new Hashtable();

        Enumeration e = hash.keys();
        // Values of hash are ignored. The result marks presence only, the same form
        // updateWordsOccurrences builds for document frequencies.
        while (e.hasMoreElements())
            h.put(e.nextElement(), new Integer(1));

        return h;
    }

    /**
     * Create ";" separated (text, integer) pairs, sorted by score descendingly.
     * 
     * @param file File to print Hashtable to.
     * @param h Hashtable to print.
     */
    public static void printHashtableSorted(File file, Hashtable h) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
        } catch (Exception ioe) {
            System.err.println("error: invalid file.");
            return;
        }

        Vector sortVector = new Vector();

        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Object o = h.get(key);
            // Values that are not Comparable are left out of the output altogether.
            if (!(o instanceof Comparable))
                continue;
            sortVector.addElement(new ObjectComparablePair(key, (Comparable) o));
        }
        // Sorting ascending and then reversing puts the highest first. Collections.sort is stable,
        // so after the reverse, entries that compare equal appear in reverse of their enumeration
        // order.
        Collections.sort(sortVector);
        Collections.reverse(sortVector); // sort descendingly

        PrintWriter pw = new PrintWriter(fw);
        Enumeration e1 = sortVector.elements();
        while (e1.hasMoreElements()) {
            ObjectComparablePair pair = (ObjectComparablePair) e1.nextElement();
            pw.println(pair.getObject().toString() + ";" + pair.getComparable().toString());
        }
        pw.flush();
        pw.close();

        try {
            fw.close();
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Create ";" separated (text, integer) pairs, sorted by score descendingly,
     * each followed by the value of the key in <code>other</code>.
     * 
     * @param file File to print Hashtable to.
     * @param h Hashtable to print.
     * @param other Hashtable whose values are appended.
     */
    public static void printHashtableSorted(File file, Hashtable h, Hashtable other) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
        } catch (Exception ioe) {
            System.err.println("error: invalid file.");
            return;
        }

        Vector sortVector = new Vector();

        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Object o = h.get(key);
            if (!(o instanceof Comparable))
                continue;
            sortVector.addElement(new ObjectComparablePair(key, (Comparable) o));
        }
        Collections.sort(sortVector);
        Collections.reverse(sortVector); // sort descendingly

        PrintWriter pw = new PrintWriter(fw);
        Enumeration e1 = sortVector.elements();
        while (e1.hasMoreElements()) {
            ObjectComparablePair pair = (ObjectComparablePair) e1.nextElement();
            // other must hold every key that survives the filter above; keys only in other are not
            // printed.
            Object o = other.get(pair.getObject());
            String appendix = o.toString();
            pw.println(pair.getObject().toString() + ";" + pair.getComparable().toString() + ";" + appendix);
        }
        pw.flush();
        pw.close();

        try {
            fw.close();
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Create ";" separated (text, integer) pairs, each in a new line, sorted from
     * highest first to lowest last by score.
     * 
     * @param h Hashtable to print.
     * @return String containing Hashtable information.
     */
    public static String hashtableToSortedString(Hashtable h) {
        Vector sortVector = new Vector();

        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Object o = h.get(key);
            // Same filtering and ordering as printHashtableSorted, built in memory instead of
            // written to a file.
            if (!(o instanceof Comparable))
                continue;
            sortVector.addElement(new ObjectComparablePair(key, (Comparable) o));
        }
        Collections.sort(sortVector);
        Collections.reverse(sortVector); // sort descendingly

        StringBuffer sb = new StringBuffer();
        Enumeration e1 = sortVector.elements();
        while (e1.hasMoreElements()) {
            ObjectComparablePair pair = (ObjectComparablePair) e1.nextElement();
            sb.append(pair.getObject().toString() + ";" + pair.getComparable().toString() + "\n");
        }

        // An empty table, or one with no Comparable values, gives "".
        return sb.toString();
    }

    /**
     * Create a Vector of all values of a HashTable.
     * 
     * @param h The Hashtable to return the values from.
     * @return A Vector containing all values of a Hashtable.
     */
    public static Vector hashtableElementsToVector(Hashtable h) {
        Vector vector = new Vector();

        // Duplicate values are each kept and keys are dropped, so a value cannot be traced back to
        // its key.
        Enumeration e = h.elements();
        while (e.hasMoreElements()) {
            vector.addElement(e.nextElement());
        }

        return vector;
    }

    /**
     * Create a list of (key, value) pairs sorted by their values where
     * the highest values are at the top. Entries whose values are not
     * Comparable are excluded from the list. Elements of the Vector are
     * ObjectComparablePair objects.
     * 
     * @param h Hashtable to sort.
     * @return Sorted Vector.
     */
    public static Vector hashtableToSortedVector(Hashtable h) {
        Vector sortVector = new Vector();

        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Object o = h.get(key);
            if (!(o instanceof Comparable))
                continue;
            // Each pair holds the key, read back with getObject(), and its value, read back with
            // getComparable().
            sortVector.addElement(new ObjectComparablePair(key, (Comparable) o));
        }
        Collections.sort(sortVector);
        Collections.reverse(sortVector); // sort descendingly

        return sortVector;
    }

    /**
     * Get the <code>n</code> highest values in a Hashtable <code>h</code>. 
     * @param h Hashtable to select from.
     * @param n Number of elements.
     * @return Hashtable containing the current highest values of <code>h</code>
     */
    public static Hashtable hashtableGetTopN(Hashtable h, int n) {
        Hashtable ret = new Hashtable();

        Vector v = hashtableToSortedVector(h);
        // If n exceeds the number of Comparable entries, all of them are returned; n of 0 or less
        // returns an empty table.
        for (int i = 0; i < Math.min(n, v.size()); i++) {
            ObjectComparablePair pair = (ObjectComparablePair) v.elementAt(i);
            // The result is a Hashtable, so the ranking order is lost; hashtableToSortedVector
            // keeps it.
            ret.put(pair.getObject(), pair.getComparable());
        }

        return ret;
    }

    /**
     * Get key of <code>pos</code>-th position in <code>h</code>.
     * 
     * @param h Hashtable to select from.
     * @param pos Position to retrieve.
     * @return Element of position <code>pos</code>
     */
    public static Object hashtableGetKeyOfPosition(Hashtable h, int pos) {
        // The whole table is sorted on every call, so looping over positions costs one sort per
        // call.
        Vector v = hashtableToSortedVector(h);
        // Position 0 is the key with the highest value. A pos past the end gives null; a negative
        // pos is not caught and makes elementAt throw.
        if (pos >= v.size())
            return null;
        ObjectComparablePair pair = (ObjectComparablePair) v.elementAt(pos);

        return pair.getObject();
    }

    /**
     * Get a vector representation of the Hashtable <code>h</code>. This is
     * mainly useful to represent a given dictionary
     * <code>pattern</code> for a single instance. 
     * @param h Hashtable to represent in a vector.
     * @param pattern String array to use as a dictionary. 
     * @return Integer vector containing the occurences of words in
     *         <code>pattern</code>. Non-existing values will yield
     *         <code>0</code> for their position in the vector.
     */
    public static int[] getIntVectorRepresentation(Hashtable h, String[] pattern) {
        int[] vec = new int[pattern.length];

        for (int i = 0; i < pattern.length; i++) {
            // vec[i] always corresponds to pattern[i], so vectors built with the same pattern line
            // up across instances.
            Object o = h.get(pattern[i]);
            // A missing key and a value of another type, e.g. Double, both give 0.
            if (!(o instanceof Integer))
                vec[i] = 0;
            else
                vec[i] = ((Integer) o).intValue();
        }
        return vec;
    }

    /**
     * Get a vector representation of the Hashtable <code>h</code>. This is
     * mainly useful to represent a given dictionary
     * <code>pattern</code> for a single instance. 
     * @param h Hashtable to represent in a vector.
     * @param pattern String array to use as a dictionary. 
     * @return float vector containing the occurrences of words in
     *         <code>pattern</code>. Non-existing values will yield
     *         <code>0</code> for their position in the vector.
     */
    public static float[] getFloatVectorRepresentation(Hashtable h, String[] pattern) {
        float[] vec = new float[pattern.length];

        for (int i = 0; i < pattern.length; i++) {
            Object o = h.get(pattern[i]);
            // Only Float values are read; Integer or Double values give 0, not a converted number.
            if (!(o instanceof Float))
                vec[i] = 0F;
            else
                vec[i] = ((Float) o).floatValue();
        }
        return vec;
    }

    /**
     * Get a vector representation of the Hashtable <code>h</code>. This is
     * mainly useful to represent a given dictionary
     * <code>pattern</code> for a single instance. 
     * @param h Hashtable to represent in a vector.
     * @param pattern String array to use as a dictionary. 
     * @return double vector containing the occurrences of words in
     *         <code>pattern</code>. Non-existing values will yield
     *         <code>0</code> for their position in the vector.
     */
    public static double[] getDoubleVectorRepresentation(Hashtable h, String[] pattern) {
        double[] vec = new double[pattern.length];

        for (int i = 0; i < pattern.length; i++) {
            Object o = h.get(pattern[i]);
            // Only Double values are read; Integer or Float values give 0.
            if (!(o instanceof Double))
                vec[i] = 0d;
            else
                vec[i] = ((Double) o).doubleValue();
        }
        return vec;
    }

    /**
     * Count occurrences of words and update <code>tf</code> and <code>df</code>
     * correspondingly.
     * 
     * @param text Text whose words are counted.
     * @param tf Term frequency hashtable. If it is <code>null</code>, term
     *               frequencies are not updated.
     * @param df Document frequency hashtable. If it is <code>null</code>,
     *               document frequencies are not updated.
     * @param delimiters Characters that delimit words.
     */
    public static void updateWordsOccurrences(String text, Hashtable tf, Hashtable df, String delimiters) {
        // With neither table given, the text is not even tokenized.
        if (tf == null && df == null)
            return; // no use to compute

        // An empty text, or one made only of delimiters, changes neither table.
        StringTokenizer st = new StringTokenizer(text, delimiters);

        // obtain hash table of words in this text for df update:
        Hashtable df_tmp = new Hashtable();

        while (st.hasMoreTokens()) {
            // Words are lower-cased and trimmed before counting, so "Piano" and "piano " count as
            // the same key.
            String key = st.nextToken().toLowerCase().trim();
            if (tf != null) {
                // update tf
                Object o = tf.get(key);
                if (o == null)
                    tf.put(key, new Integer(1));
                else {
                    // Existing tf values must be Integer; any other type throws
                    // ClassCastException.
                    Integer n = (Integer) o;
                    tf.put(key, new Integer(n.intValue() + 1));
                }
            }

            if (df != null) {
                // add word to df_tmp Hash:
                df_tmp.put(key, new Integer(1));
            }
        }

        if (df != null) {
            // 
            // Update document occurrences:
            addHashtableToHashtable(df, df_tmp);
        }

    }

}
