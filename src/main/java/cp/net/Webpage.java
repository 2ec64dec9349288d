package cp.net;

import cp.util.HTMLCharacters;
import cp.util.Stopwords;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Holds one page: raw content, derived plain text, link list and tag counts. Both constructors
 * derive these right away, so they match the content given.
 */
public class Webpage {
	
	/** The maximum file size the webpage class accepts in bytes.
	 */
	public static final int MAXFILESIZE = 100 * 1024;
	
	/** Contains the webpage contents.
	 */
	protected String content = "";
	
	/** Contains the plain text without any HTML tags or java script content.
	 */
	protected String plaintext = "";
	
	/** The URL of the webpage.
	 */
	private URL url;
	
	/** The list of links found on the page.
	 */
	private URL[] links;
	
	/** The list of link labels.
	 */
	private String[] linkLabels;
	
	/** Stores for each tag its frequency of occurrence on the page.
	 */
	private Hashtable tags;

	// string of delimiter characters
	public static String delimiterstring = " -\t\r\n\"|/,;.:?!~#%$§=_+*()[]{}&";

	/**
	 * Default constructor takes the filename as parameter. Reads it in and stores the content in a string. 
	 * Also stores the URL if this is found in the first line of the file.
	 */
	public Webpage(File file) throws Exception {
		// Any read or parse problem comes out as a plain Exception with a short message.
		readInWebDoc(file);
	}
	
	/**
	 * This method reads a webpage from a file and stores its content in the content variable.
	 * Retrieves the URL from the first line if it was previously stored there by printPlainTextToFile.
	 */
	protected void readInWebDoc(File file) throws Exception {
		// is the file readable?
		if (!file.canRead()) {
			throw new Exception("can't read file."); // throw an exception if not
		}
		// open the file for reading
		FileReader fr;
		try {
			fr = new FileReader(file);
		} catch (FileNotFoundException fnfe) {
			throw new Exception("file not found."); // throw an exception if file not found
		}
		
		// create a BufferedReader to line wise read in the file
		BufferedReader br = new BufferedReader(fr);
		StringBuffer sb = new StringBuffer();
		
		// read in the file line wise
		try {
			String line;
			while ((line = br.readLine()) != null) { // read the next line from the file. returns null if end of file reached.
				// Each line gets a '\n', so "\r\n" files end up with '\n' line ends in content.
				sb.append(line + '\n'); // append line to the string buffer
			}
		} catch (IOException e) {
			fr.close();
			throw new Exception("error when reading file."); // throw an exception if reading errors
		}
		fr.close(); // close the file
		content = sb.toString(); // get and save the content of the stringbuffer
		
		// check if the first line contains the given url
		int sourceStart = content.indexOf("<! --- source: ");
		int sourceEnd = content.indexOf(" --- >");

		// save the URL of the webpage if found in the first line
		try {
			// The header only counts when it starts at position 0, which is the form
			// printPlainTextToFile writes.
			if (sourceStart != -1 && sourceEnd != -1 && sourceStart == 0) {
				// If the URL is malformed, url stays null and only absolute links survive
				// extractLinks.
				url = new URL(content.substring("<! --- source: ".length(), sourceEnd));
			} else {
				url = null;
			}
		} catch (MalformedURLException e) {
			// if the current first line is no URL we ignore this
		}
		
		// Plain text comes first because extractPlainText rewrites bare "<a>" into "</a>", which
		// extractLinks then sees.
		extractPlainText(); // Plain text filtering
		extractLinks(); // Link extraction
	}

	/**
	 * Default constructor.
	 * 
	 * @param content The content of the webpage.
	 * @param url The URL of the webpage.
	 */
	public Webpage(String content, URL url) {
		this.content = content; // store the webpage content
		this.url = url;
		extractPlainText(); // Plain text filtering
		extractLinks(); // Link extraction
	}
	
	/**
	 * Returns the URL of the webpage.
	 * 
	 * @return the URL
	 */
	public URL getURL()
	{
		return this.url;
	}
	
	/**
	 * Returns a URL array containing the URLs of all links on the webpage.
	 */
	public URL[] getLinks()
	{
		return this.links;
	}
	
	/**
	 * Returns a String array containing the labels of all links on the webpage.
	 * 
	 */
	public String[] getLinkLabels()
	{
		return this.linkLabels;
	}
	
	/**
	 * Removes all links from the webpage.
	 */
	public void removeLinks()
	{
		// Positions are found in the lower-cased copy and cut from content, so case-insensitive
		// matching keeps the original case.
		String lowercontent = this.content.toLowerCase();
		
		StringBuffer noLinkContent = new StringBuffer();

		// search all links in the page
		int contentStartIdx = 0;
		int index = 0;
		int startidx = 0;
		int endidx = 0;
		while ((startidx = lowercontent.indexOf("<a ", index)) != -1) {
			// add the text before the link to the new page content
			noLinkContent.append(content.substring(contentStartIdx, startidx) + " ");
			endidx = lowercontent.indexOf("</a>", startidx);
			
			if (endidx == -1) {
				// An unclosed "<a " drops everything after it.
				contentStartIdx = content.length();
				break;
			}
			else {
				// 4 is the length of "</a>".
				contentStartIdx = endidx + 4;
			}
			
			// set the index for looking for the next link
			index = endidx;
		}
		
		// append the final text (non-link text after the last link, or entire text if no links were found)
		noLinkContent.append(content.substring(contentStartIdx, content.length()));
		
		// store the page without links
		content = noLinkContent.toString();

		this.extractPlainText();
	}
	
	/** Extracts all links and their labels from the webpage and adds them to the links and linkLabels arrays.
	 */
	private void extractLinks()
	{
		String lowercontent = this.content.toLowerCase();
		
		// hashtable for saving the found URLs and their labels
		Hashtable urls = new Hashtable();

		// search all links in the page
		int index = 0;
		// A link is "<a " followed by "href" and then "=". The value starts just after the "=".
		while (((index = lowercontent.indexOf("<a ", index)) != -1)
				&& ((index = lowercontent.indexOf("href", index)) != -1)
				&& ((index = lowercontent.indexOf("=", index)) != -1)) {
			index++;
			String remaining = content.substring(index).trim();
			// The value may be in double, single or no quotes. An empty or fragment-only value
			// links to this page and is skipped.
			remaining = remaining.substring(remaining.startsWith("\"") || remaining.startsWith("'") ? 1 : 0);
			if (remaining.length() == 0 || "\"'>#".indexOf(remaining.charAt(0)) != -1) {
				continue;
			}
			// Quotes, white space, '>' and '#' end the value, so the fragment is dropped. Example:
			// href="page.html#top" gives "page.html".
			StringTokenizer st = new StringTokenizer(remaining, " \t\n\r\"'>#");
			String strLink = st.nextToken();

			// get the label of the link
			String label = "";
			int labelStart = 0;
			if ((labelStart = lowercontent.indexOf(">", index)) > -1) { // found label in the link tag
				if (labelStart != lowercontent.length()) {
					int labelEnd;
					if ((labelEnd = lowercontent.indexOf("</a>", index)) > -1) {
						// Labels come from the lower-cased copy, so they are always lower case.
						label = lowercontent.substring(labelStart + 1, labelEnd); // get the label
					}
				}
			}
			
			// create a URL
			URL urlLink;
			try {
				// Relative links resolve against the page URL. With url null, a relative link
				// throws MalformedURLException and is skipped.
				urlLink = new URL(url, strLink);
				strLink = urlLink.toString();
			} catch (MalformedURLException e) {
				continue;
			}
			
			// discard current link as it's the link to the current page
			if (this.getURL() != null) {
				if (urlLink.toString().equals(this.getURL().toString())) {
					continue;
				}
			}
			
			// add the link to the list
			if (urls.get(urlLink) == null) {
				// for the label replace all HTML escape sequences with their normal characters
				Hashtable chars = HTMLCharacters.getHTMLHashtable();
				for (Enumeration e = chars.keys(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					String val = (String) chars.get(key);
					label = label.replace(key, val);
				}
				// Keyed by URL, so a repeated link keeps the label of its first occurrence.
				// URL.equals and hashCode may resolve host names.
				urls.put(urlLink, label); // add the URL and its label
			}
		}
		
		// transfer the link list and labels from the hashtable to the corresponding variables
		links = new URL[urls.size()];
		linkLabels = new String[urls.size()];
		int pos = 0;
		// The order is the Hashtable's, not the page's. Only links[i] and linkLabels[i] are
		// guaranteed to belong together.
		for (Enumeration e = urls.keys(); e.hasMoreElements();) {
			Object o = e.nextElement();
			Object u = urls.get(o);
			if (o instanceof URL || u instanceof String) {
				links[pos] = (URL) o;
				linkLabels[pos] = (String) u;
			}
			else {
				links[pos] = null;
				linkLabels[pos] = "";
			}
			
			pos++;
		}
	}
	
	/** Plain Text Filtering.
	 */
	protected void extractPlainText()
	{
		// initialize the hashtable of html constructs
		tags = new Hashtable();
		// treat bare <a> tags as closing link tags
		this.content = this.content.replace("<a>", "</a>");
		// From here on, plaintext is built from the lower-cased copy, so the plain text is always
		// lower case.
		this.content = this.content.replace("<A>", "</A>");
		String lowercontent = this.content.toLowerCase();
		
		// counter variables
		int scriptcount = 0;
		int stylecount = 0;
		
		// string buffer for creating the new page contents during modification
		StringBuffer sb;
				
		// first, remove scripts as all script source code is not plain text
		sb = new StringBuffer();
		int index = 0;
		int index1 = 0;
		int index2 = 0;
		
		// An unclosed "<script" stops the loop, and the rest is kept as text.
		while (((index1 = lowercontent.indexOf("<script", index)) != -1) && ((index2 = lowercontent.indexOf("</script>", index1)) != -1)) // removing scripts
		{
			sb.append(lowercontent.substring(index, index1));
			// 9 is the length of "</script>".
			index = index2 + 9;
			scriptcount++;
		}
		
		sb.append(lowercontent.substring(index, lowercontent.length()));
		
		// store scripts-free content
		plaintext = sb.toString();
		if (scriptcount > 0) {
			// Scripts are counted here because they are cut out before the generic tag pass, which
			// therefore never counts them.
			this.tags.put("<script>", new Integer(scriptcount));
		}
		
		
		// second: remove style definitions as all style code is not plain text
		sb = new StringBuffer();
		index = 0;
		index1 = 0;
		index2 = 0;
		
		while (((index1 = plaintext.indexOf("<style", index)) != -1) && ((index2 = plaintext.indexOf("</style>", index1)) != -1))
		{
			sb.append(plaintext.substring(index, index1));
			// 8 is the length of "</style>".
			index = index2 + 8;
			stylecount++;
		}
		
		sb.append(plaintext.substring(index, plaintext.length()));
		
		// store style-free content
		plaintext = sb.toString();
		
		// save the tag counters
		if (stylecount > 0) {
			this.tags.put("<style>", new Integer(stylecount));
		}
		
		// third: replace linebreaks, new pages, horizontal tabs by whitespace characters
		plaintext = plaintext.replaceAll("<br>", "\n");
		plaintext = plaintext.replaceAll("<br />", "\n");
		plaintext = plaintext.replaceAll("<hr>", "\n");
		plaintext = plaintext.replace('\n', ' ');
		plaintext = plaintext.replace('\r', ' ');

		// fourth: remove all HTML content that is between pointed brackets (<...>), i.e. all HTML tags
		sb = new StringBuffer();
		index = 0;
		index1 = 0;
		index2 = 0;
		
		// remove html elements
		while (((index1 = plaintext.indexOf("<", index)) != -1) && ((index2 = plaintext.indexOf(">", index1)) != -1))
		{
			// get the tag from the html content
			sb.append(plaintext.substring(index, index1));
			// Each tag becomes a space, so "a<b>b" yields two words, not "ab".
			sb.append(" ");
			index = index2 + 1;
			
			// tokenize the tag including the < >
			String fulltag = plaintext.substring(index1 + 1, index2);
			// '/' is not a delimiter. Closing tags give a first token like "/p" and are skipped
			// below. Comments and the "<! --- source" header give "!" and are skipped too.
			StringTokenizer tagtok = new StringTokenizer(fulltag, " ?=<>-:.");
			String tag = "";
			
			// get the tag
			while (tagtok.hasMoreTokens() && tag.equals(""))
			{
				tag = tagtok.nextToken();
			}
			
			// add the tag to the hashtable
			if (!tag.equals("") && !tag.startsWith("/") && !tag.startsWith("!")) {
				if (tag.endsWith("/")) {
					// Self-closing form: "<br/>" is counted as "<br>".
					tag = tag.substring(0, tag.length() - 1);
				}
				tag = "<" + tag + ">";
				
				Object entry;
				if ((entry = tags.get(tag)) == null) {
					tags.put(tag, new Integer(1));
				}
				else {
					Integer tagcount = (Integer) entry;
					tags.put(tag, new Integer(tagcount.intValue() + 1));
				}
			}
		}

		// append rest of (cleaned) html page
		sb.append(plaintext.substring(index, plaintext.length()));		
		
		// store html-free content
		plaintext = sb.toString();
		
		// next, replace all HTML escape sequences by their ASCII counterparts
		Hashtable chars = HTMLCharacters.getHTMLHashtable();

		for (Enumeration e = chars.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String val = (String) chars.get(key);
			plaintext = plaintext.replace(key, val);
		}
		// remove foreign code and special characters
		
		plaintext = plaintext.replace('´', '\''); // replace ´ with '
		plaintext = plaintext.replace('`', '\''); // replace ` with '
		// remove all remaining occurrences of 's and '
		plaintext = plaintext.replaceAll("'s ", " ");
		// Removes possessive "'s " first, then every other apostrophe.
		plaintext = plaintext.replaceAll("'", "");
		
		sb = new StringBuffer(); // reuse String Buffer variable
		
		for (int i = 0; i < plaintext.length(); i++) {
			char c = plaintext.charAt(i);
			if (c != 0) {// only append if it's not char(0)
				// Keeps letters, digits and delimiter characters. Everything else is dropped,
				// except whitespace, which becomes a space.
				if (Character.isLetterOrDigit(c) || (delimiterstring + "'&").indexOf(c + "") != -1) { // if alpha numeric or a delimiter character
					sb.append(c);
				}
				if (Character.isWhitespace(c)) { // whitespace
					sb.append(" "); // append a space between words instead of the whitespace
				}
			}
		}

		// store tag-free content
		plaintext = sb.toString();

		// tokenize the string and remove all tokens that are too long (foreign words) and all stopwords, and transform all tokens to lowercase characters
		sb = new StringBuffer();
		StringTokenizer tok = new StringTokenizer(plaintext, delimiterstring);
		
		while (tok.hasMoreTokens()) {
			String key = tok.nextToken().toLowerCase().trim();
			// don't use the word if:
			// (1) the word is longer than 20 chars (may be a foreign language word)
			// (2) the word has a length of 0
			// (3) the word is a stopword
			if ((key.length() > 20) || (key.length() == 0) || Stopwords.isStopword(key)) {
				continue;
			}
			sb.append(key + " "); // append a space between words instead of the whitespace
		}
		
		// store stopword and tag-free content
		plaintext = sb.toString();
	}

	/**
	 * Prints the content of the webpage to a file.
	 * 
	 * @param file The filename where the content should be printed.
	 */
	public void printToFile(File file) {
		// if the file can't be found or created, return an error message
		try {
			// FileWriter below truncates an existing file; a missing file is created first.
			if (!file.exists() && !file.createNewFile()) { // create file and return if not successful
				System.err.println("error: invalid file.");
				return;
			}
		} catch (IOException e) {
			System.err.println("error: invalid file.");
			return;
		}
		FileWriter fw = null;

		// open file for printing
		try {
			fw = new FileWriter(file);
		} catch (Exception ioe) {
			System.err.println("error: invalid file.");
			return;
		}
		PrintWriter pw = new PrintWriter(fw);
		pw.print(content); // print the content to the file
		
		// close everything
		pw.flush();		
		pw.close();
		try {
			fw.close();
		} catch (IOException e) {
			// ignore this exception
		}
	}
	
	/**
	 * Prints the plain text of the webpage to a file.
	 * 
	 * @param file The filename where the content should be printed.
	 */
	public void printPlainTextToFile(File file) {
		FileWriter fw = null;

		// open file for printing
		try {
			fw = new FileWriter(file);
		} catch (Exception ioe) {
			System.err.println("error: invalid file.");
			return;
		}
		PrintWriter pw = new PrintWriter(fw);
		// store URL in the first line, so that we can reassign it later
		// a page without URL stores "null", which reads back as no URL
		pw.println("<! --- source: " + this.url + " --- >");
		pw.println(plaintext); // print the content to the file
		
		// close everything
		pw.flush();		
		pw.close();
		try {
			fw.close();
		} catch (IOException e) {
			// ignore this exception
		}
	}
	
	/**
	 * Returns the content string of this webpage.
	 * 
	 * @return The page content of this webpage. 
	 */
	public String getContent() {
		return content;
	}
	
	/**
	 * Returns the plain text of the webpage which has been extracted from the
	 * content by removing scripts, styles and HTML tags.
	 * 
	 * @return The plain text of the page.
	 */
	public String getPlainText()
	{
		return this.plaintext;
	}
	
	/**
	 * Returns a hash table with key strings of tags on the page and of type
	 * Integer as value which holds the frequency of this tag on the page.
	 * 
	 * @return The hash table with key strings of tags on the page
	 * and of type Integer as value which holds the frequency of this tag on the page.
	 */
	public Hashtable getTagFrequencies() {
		return tags;
	}
	
	/**
	 * Returns the number of words in the formatted page content.
	 * 
	 * @return The number of words in the page.
	 */
	public int getNumberOfWords() {
		StringTokenizer st = new StringTokenizer(this.plaintext, delimiterstring);
		
		// if there is at least one token
		if (st.countTokens() > 0) {
			// search for a token that has content
			// if there is no such a token, return 0
			while (st.hasMoreTokens()) {
				// return the number of content holding tokens, including the one just read
				if (!st.nextToken().equals("")) {
					// StringTokenizer never returns empty tokens, so the first token always
					// passes. The result is the total count: "a b c" gives 3.
					return st.countTokens() + 1;
				}
			}
		}
		
		// there are no tokens in the content
		return 0;
	}
	
	/**
	 * Returns the title of the webpage.
	 * 
	 * @return The webpage's title. Returns an empty String if no title is found.
	 */
	public String getTitle()
	{
		String lowercontent = this.content.toLowerCase();
		// get the indexes for title and /title
		int startIndex = lowercontent.indexOf("<title>");
		int endIndex = lowercontent.indexOf("</title>");
		
		// only continue if title and /title were found and the start tag is listed before the end tag
		if (startIndex != -1 && endIndex != -1 && startIndex <= endIndex) {
			// The title comes from the lower-cased copy and is lower case. 7 is the length of
			// "<title>".
			return lowercontent.substring(startIndex + 7,endIndex);
		}
		
		return "";
	}

}
