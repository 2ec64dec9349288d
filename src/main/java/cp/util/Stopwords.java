package cp.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Provides a set of non-informative words (stop words).
 * 
 *
 */
public class Stopwords {
    /**
     * Empty if the resource is missing or unreadable, since load errors are swallowed; then only
     * numbers count as stop words.
     */
    protected static Vector stopwords = new Vector(); // stopwords list

    static {
        try {
            // Connecting to input reader:
            URL url = Stopwords.class.getResource("stopwords.list");
            url.openConnection();

            // Create Reader on the input stream:
            InputStreamReader streamRead = new InputStreamReader(url.openStream());
            BufferedReader bufread = new BufferedReader(streamRead);

            // Read the input stream until the buffered reader returns a null, signalling the end
            // of the stream. All valid entries are stored in the stopwords Vector
            String line = "";
            while ((line = bufread.readLine()) != null) {
                if (!(line.startsWith("%") || line.trim().equals("")))
                    stopwords.addElement(line.trim());
            }

            // Close the Buffered Reader:
            bufread.close();
        } catch (Exception e) {
        }
    }

    /**
     * Check if given String is a stop word. Numeric strings are 
     * regarded as stop words, too.
     * @param word The text to check.
     * @return true, if and only if the given String is a stop word or a number.
     */
    public static boolean isStopword(String word) {
        try {
            // Long is tried first, then Double, so "42", "-7", "3.5", "1e3", "NaN" and "Infinity"
            // are all stop words.
            Long.parseLong(word.trim()); // numbers are not informative.
            return true;
        } catch (NumberFormatException nfe) {
            try {
                Double.parseDouble(word.trim()); // decimals are not informative.
                return true;
            } catch (NumberFormatException nfe1) {
                Enumeration e = stopwords.elements();
                while (e.hasMoreElements()) {
                    // Matching is exact and case-sensitive on the trimmed word, and the whole list
                    // is scanned on each call.
                    if (((String) e.nextElement()).equals(word.trim()))
                        return true; // string is a stop word.
                }
                return false;
            }
        }
    }

}
