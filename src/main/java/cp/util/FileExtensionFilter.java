/*
 * Accepts a directory entry only when its name ends with a dot followed by the given extension,
 * compared case-sensitively.
 */
package cp.util;

import java.io.File;
import java.io.FilenameFilter;

public class FileExtensionFilter implements FilenameFilter {
	private String extension;

    public FileExtensionFilter(String extension) {
    	this.extension = extension;
    }

    public boolean accept(File dir, String name) {
        return (name.endsWith("." + extension));
    }
}
