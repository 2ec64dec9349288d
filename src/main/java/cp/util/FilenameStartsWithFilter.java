/*
 * Accepts a directory entry only when its name begins with the given prefix, compared
 * case-sensitively; the directory argument is ignored.
 */
package cp.util;

import java.io.File;
import java.io.FilenameFilter;

public class FilenameStartsWithFilter implements FilenameFilter {
	private String start;

	
    public FilenameStartsWithFilter(String start) {
    	this.start = start;
    }

    public boolean accept(File dir, String name) {
        return (name.startsWith(start));
    }
}
