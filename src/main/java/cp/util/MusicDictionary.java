package cp.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * Provides a dictionary for counting in music.
 *
 */
public class MusicDictionary {
    /**
     * Entries are ordered by word count, most words first, and the order is fixed once the class
     * has loaded.
     */
    private static Vector dict = new Vector();

    static {
        // Any failure, including a missing resource, is swallowed; the dictionary then holds
        // whatever was read so far, possibly nothing.
        try {
            // Connecting to input reader:
            URL url = MusicDictionary.class.getResource("musicdict.list");
            url.openConnection();

            // Create Reader on the input stream:
            InputStreamReader streamRead = new InputStreamReader(url.openStream());
            BufferedReader bufread = new BufferedReader(streamRead);

            // Read the input stream until the buffered reader returns a null, signalling the end
            // of the stream. All valid entries are stored in the dict Vector
            int[] inspos = new int[5];
            String line = "";
            while ((line = bufread.readLine()) != null) {
                // Lines starting with "%" are comments, and blank lines are ignored.
                if (!(line.startsWith("%") || line.trim().equals(""))) {
                    // keep entries with more words ahead of entries with fewer words
                    StringTokenizer st = new StringTokenizer(line, " -");
                    // Words are split on spaces and hyphens, so "rock-n-roll" counts as three
                    // words.
                    int tokcount = st.countTokens();
                    int pos = 0;
                    if (tokcount <= inspos.length) {
                        // inspos[k] is where the next entry with k+1 words goes. Example: reading
                        // "a b", "c", "d e f" gives [d e f, a b, c]. Entries with the same word
                        // count end up in reverse file order.
                        pos = inspos[tokcount - 1];
                    }
                    for (int i = Math.min(tokcount - 2, inspos.length - 1); i >= 0; i--) {
                        // Inserting shifts every entry with fewer words one place down, so their
                        // insert positions move by one.
                        inspos[i]++;
                    }
                    // Longer phrases must come first because the vector methods cut each match out
                    // of the text. That way "electric guitar" is counted before "guitar", and its
                    // occurrences are not counted again for "guitar".
                    dict.insertElementAt(line.trim(), pos);
                }
            }

            // Close the Buffered Reader:
            bufread.close();
        } catch (Exception e) {
        }
    }

    /**
     * Get the <code>Vector</code> which is used to define
     * the dictionary. 
     * @return The <code>Vector</code> dictionary.
     */
    public static Vector getDictionary() {
        // The returned Vector is the shared dictionary itself; changing it changes what every
        // later call counts.
        return dict;
    }

    /**
     * Get the String array which is used to define
     * the dictionary. 
     * @return The String array dictionary.
     */
    public static String[] getDictionaryStringArray() {
        String[] strdict = new String[dict.size()];
        for (int i = 0; i < strdict.length; i++)
            strdict[i] = (String) dict.elementAt(i);
        return strdict;
    }

    /**
     * Check if String <code>text</code> contains entries that are specified in
     * dictionary. Entry in dictionary is 
     * regarded as contained if it appears once. If it appears more times, it
     * is regarded as contained multiple times.
     * @param text Text to be checked. Dictionary entries are matched in lower case.
     * @return A vector representing dictionary. Value at position <i>i</i> of the vector is
     *         the number of occurrences of dictionary entry <i>i</i>.
     */
    public static int[] getVectorRepresentation( String text) {
        // Padding with spaces lets entries match as whole words at the very start or end too. text
        // is not lower-cased, so only lower-case text matches the lower-cased entries.
        text = " " + text + " "; // make sure we don't cut words
        int[] tfs = new int[dict.size()]; // term frequencies
        for (int i = 0; i < dict.size(); i++) {
            String entry = " " + ((String) dict.elementAt(i)).toLowerCase() + " ";
            int lastpos = 0;
            int startpos = -1;
            StringBuffer sb = new StringBuffer();
            while ((startpos = text.indexOf(entry, lastpos)) != -1) {
                // dictionary entry found in text at position startpos
                tfs[i]++;
                // buffer string
                sb.append(text.substring(lastpos, startpos));

                // remember current position; the space after the entry stays to start the next match
                lastpos = startpos + entry.length() - 1;
            }
            // lastpos stays 0 only when nothing matched, and then text is left unchanged.
            if (lastpos != 0) {
                sb.append(text.substring(lastpos, text.length()));
                // cut out the appearances of the entry in the text
                text = sb.toString();
            }
        }
        return tfs;
    }

    /**
     * Check if String <code>text</code> contains entries that are specified in
     * dictionary. Entry in dictionary is 
     * regarded as contained if it appears once. If it appears more times, it
     * is regarded as contained only once.
     * @param text Text to be checked. Dictionary entries are matched in lower case.
     * @return A vector representing dictionary. Value at position <i>i</i> of the vector is
     *         1 if dictionary entry <i>i</i> occurs, else 0.
     */
    public static int[] getBoolVectorRepresentation(String text) {
        text = " " + text + " "; // make sure we don't cut words in the middle
        int[] tfs = new int[dict.size()]; // term frequencies
        for (int i = 0; i < dict.size(); i++) {
            String entry = " " + ((String) dict.elementAt(i)).toLowerCase() + " ";
            int lastpos = 0;
            int startpos = -1;
            StringBuffer sb = new StringBuffer();
            while ((startpos = text.indexOf(entry, lastpos)) != -1) {
                // dictionary entry found in text at position startpos
                tfs[i]++;
                // buffer string
                sb.append(text.substring(lastpos, startpos));

                // remember current position; the space after the entry stays to start the next match
                lastpos = startpos + entry.length() - 1;
            }
            // Collapsing to 1 or 0 comes after the search, so matches are still cut out and
            // shorter entries are counted as in getVectorRepresentation.
            tfs[i] = tfs[i] > 0?1:0;
            if (lastpos != 0) {
                sb.append(text.substring(lastpos, text.length()));
                // cut out the appearances of the entry in the text
                text = sb.toString();
            }
        }
        return tfs;
    }
}
