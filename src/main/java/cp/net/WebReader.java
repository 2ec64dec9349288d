package cp.net;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL's body as one string, or null on any failure.
 */
public class WebReader {

	/** Retrieves the webpage and returns the server's answer. The answer includes the HTML code.
	 * Returns null if an error occurs.
	 * 
	 * @param url The URL whose content should be retrieved.
	 * @return The HTML code of the page or null if an error occurs.
	 */
	public static String retrieve(URL url) {
		StringBuilder sb = new StringBuilder();
		try {
			char buffer[] = new char[2048];
			URLConnection uc = url.openConnection();
			// Every request carries this fixed User-Agent value.
			uc.addRequestProperty("User-Agent", "mozilla");
			// The body is always decoded as UTF-8, whatever charset the server declares.
			// Stream and reader are closed however the reading ends.
			try (InputStream is = uc.getInputStream();
					InputStreamReader isr = new InputStreamReader(is,StandardCharsets.UTF_8)) { // reader that turns the bytes into characters using a specified encoding.
				
				int len;
				
				while ((len = isr.read(buffer)) != -1) {
					// Only the first len chars are valid; a read can fill less than the 2048-char
					// buffer.
					sb.append(buffer,0,len);
				}
			}
		}
		catch (Exception e) {
			// if an error occurred, return null (this way it is easier to handle errors)
			return null;
		}
		return sb.toString();
	}
	
}
