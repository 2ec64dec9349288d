package cp.net.search;

import cp.net.WebReader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/** The SearchEngine class stores a referenced websearch engine, retrieves its search result page,
 *  determines the number of pages available and creates a list of all queried URLs.
 * 
 *
 */
public class Searchengine {
	
	// number of retries when the se doesn't answer with the content
	private int max_retries = 5;
	/**
	 * Milliseconds. The configuration gives seconds; see the constructor.
	 */
	private int retry_interval = 10000;
	private int max_waittime = 60000;
	
	// the number of requested pages
	private int results_to_request = 50;
	
	// the page content of the search result page
	private String content = "";
	
	// the URL of the search engine including the query request
	private URL url;
	
	/**Creates a new SearchEngine instance.
	 * @param seCfg the configuration providing the search engine URL, the number of retries,
	 * the interval between the retries (in seconds) and the number of results to request
	 * @param query the query term the engine was queried with
	 * @throws Exception throws an exception when the number of retries is exceeded or it returns erroneous content
	 */
	public Searchengine(SearchengineConfig seCfg, String query) throws Exception
	{
		// Must be set before generateSearchURL, which puts results_to_request into the query
		// string.
		this.results_to_request = seCfg.getNumberOfRequestedPages();
		this.max_retries = seCfg.getNumberOfRetries();
		this.retry_interval = seCfg.getIntervalBetweenRetries() * 1000;
		
		// create the search engine URL
		url = generateSearchURL(seCfg.getSearchengineURL(), query); // the URL with its query
		
		// retrieve the page content of the search result page
		retrieveContent();
	}
	
	/**Creates a new SearchEngine instance
	 * @param seURL search engine URL of the search engine
	 * @param query the query term the engine was queried with
	 * @throws Exception throws an exception when the number of retries is exceeded or it returns erroneous content
	 */
	public Searchengine(String seURL, String query) throws Exception
	{
		// create the search engine URL
		url = generateSearchURL(seURL, query); // the URL with its query

		// retrieve the page content of the search result page
		retrieveContent();
	}
 		
	/** Retrieves the result page of the search engine and stores it in the content variable.
	 * @throws Exception on error when retrieving the search result page.
	 */
	private void retrieveContent() throws Exception
	{
		// Each failure sleeps retry_interval ms. With max_retries 5, that is at most 5 fetches,
		// then an exception on the sixth pass.
		for (int i = 0; i <= this.max_retries; i++) {
			if (i == this.max_retries && this.content == null) {
				throw new Exception("maximum number of retries exceeded.");
			}
			this.content = WebReader.retrieve(this.url);
			if (this.content == null) {
					Thread.sleep(this.retry_interval);
			} else {
				break;
			}
		}
	}
	
	/** The getPageCount method returns the number of Google pages for the search engine result page.
	 * Returns 0 if that number could not be extracted from the page.
	 * @return The number of pages the search engine delivered.
	 */
	public int getPageCount()
	{
		// the page content includes e.g.: Results 1 - 10 of about 524,000 for athens olympics. (0.22 seconds)
		char numberSeparator = ',';
		
		// constant strings for identifying the number of pages on google
		String textBeforePageCount = "of about";
		String textAfterPageCount = "for";
		
		// try to locate the number
		int indexStart = this.content.toLowerCase().indexOf(textBeforePageCount); // find position of pagecount start
		// "of about" is matched case-insensitively, "for" only in lower case.
		if (indexStart != -1) { // if start position found
			// search end position from start position on
			String contentStartingAtPageCounter = this.content.substring(indexStart);
			int indexEnd = contentStartingAtPageCounter.indexOf(textAfterPageCount);
			if (indexEnd != -1) { // end position found
				// inspect substring from start to end on
				String subStringPageCounterTemp = contentStartingAtPageCounter.substring(0, indexEnd);
				indexStart = subStringPageCounterTemp.indexOf("<b>");
				indexEnd = subStringPageCounterTemp.indexOf("</b>");
				if (indexStart != -1 && indexEnd != -1) { // was both start and end tag found?
					// Both strings start at the same offset, so positions from the shorter one are
					// valid in the longer one.
					String pageCounterTemp = contentStartingAtPageCounter.substring(indexStart + 3, indexEnd);
					
					// get the number string and remove all number separators
					String pageCounter = "";
					for (int i = 0; i < pageCounterTemp.length(); i++) {
						if (pageCounterTemp.charAt(i) != numberSeparator) {
							pageCounter += pageCounterTemp.charAt(i);
						}
					}
					
					// convert the String of a number into an int; no number counts as 0
					try {
						return Integer.parseInt(pageCounter);
					} catch (NumberFormatException nfe) {
						return 0;
					}
				}
			}
		}
		
		return 0;
	}
	
	
	/** The getResultURLs method returns all links (URLs) delivered by the search engine on its result page.
	 * @param maxNumber specifies a maximum number of results. set to 0 if results are unlimited.
	 * @return The links of the search engine result page, or null if none were found.
	 */
	public URL[] getResultURLs(int maxNumber)
	{
		// initialize vector for storing the URLs temporarily and an Integer that counts how many URLs were found
		Vector urls = new Vector();
		int numberFound = 0;
		
		// search all links in the page
		int index = 0;
		// Unlike Webpage, "<a" needs no following space here.
		while (((index = this.content.toLowerCase().indexOf("<a", index)) != -1)
				&& ((index = this.content.toLowerCase().indexOf("href", index)) != -1)
				&& ((index = this.content.toLowerCase().indexOf("=", index)) != -1)) {
			index++;
			String remaining = this.content.substring(index).trim();
			// The value may be in double, single or no quotes. An empty or fragment-only value
			// links to the result page itself and is skipped.
			remaining = remaining.substring(remaining.startsWith("\"") || remaining.startsWith("'") ? 1 : 0);
			if (remaining.length() == 0 || "\"'>#".indexOf(remaining.charAt(0)) != -1) {
				continue;
			}
			StringTokenizer st = new StringTokenizer(remaining, " \t\n\r\"'>#");
			String strLink = st.nextToken();

			URL urlLink;
			try {
				urlLink = new URL(this.url, strLink);
				strLink = urlLink.toString();
			} catch (MalformedURLException e) {
				continue;
			}
			
			// check search URLs
			if ((strLink = inspectURLString(strLink)) == null) {
				continue;
			}
			try {
				// strLink is absolute after inspectURLString, so this resolves to the same URL.
				urlLink = new URL(urlLink, strLink);
			}
			catch (MalformedURLException mue) {
				continue;
			}
			
			// Vector.contains uses URL.equals, so duplicates are compared the same way as
			// Hashtable keys in Webpage.
			if (urls.contains(urlLink)) {
				continue;
			}
			urls.addElement(urlLink);
			
			// count number of URLs
			numberFound++;
			if (maxNumber > 0) {
				if (numberFound >= maxNumber) {
					break;
				}
			}
		}
		
		if (urls.size() == 0) {
			// Returns null rather than an empty array when nothing passes the filters.
			return null;
		}
		
		// transfer the vector to an array and return it
		URL[] foundUrls = new URL[urls.size()]; 
		for (int i = 0; i < foundUrls.length; i++)
		{
			foundUrls[i] = (URL) urls.elementAt(i);
		}
		return foundUrls;
	}
	
	/** The generateSearchURL method generates a search engine URL out of the specified query.
	 * @param engineURL The URL of the search engine.
	 * @param query The query to be used with the search engine.
	 * @return The search engine result page URL.
	 * @throws Exception if the query cannot be transformed.
	 */
	private URL generateSearchURL(String engineURL, String query) throws Exception
	{
	    //escape all chars that would mess up the url
	    StringBuffer escapedQuery = new StringBuffer();
	    
	    for (int i = 0; i < query.length(); i++) {
		    switch (query.charAt(i)) {
		        // Characters are escaped one at a time, so a '%' in the query never escapes a
		        // second time. Example: a+b "c" becomes a%2Bb+%22c%22.
		        case '%':
		            escapedQuery.append("%25");
		            break;
		        case '+':
		            escapedQuery.append("%2B");
		            break;
		        case ',':
		            escapedQuery.append("%2C");
		            break;
		        case '&':
		            escapedQuery.append("%26");
		            break;
		        case '.':
		            escapedQuery.append("%2E");
		            break;
		        case '"':
		            escapedQuery.append("%22");
		            break;
		        case ' ':
		            escapedQuery.append("+");
		            break;
		        case '#':
		            escapedQuery.append("%23");
		            break;
		        case '?':
		            escapedQuery.append("%3F");
		            break;
		        case '=':
		            escapedQuery.append("%3D");
		            break;
		        default:
		            escapedQuery.append(query.charAt(i));
		    }
	    }
	    
	    query = escapedQuery.toString();
		
		// query string for Google:
	    // query, show ?% results on 1 page, only search exact phrases, no filetype restriction, no restriction on modification date, do not restrict to special content (like title, anchor etc.)
	    String searchString = engineURL + "/search?as_q=" + query + "&num=" + this.results_to_request + "&as_ft=e&as_filetype=&as_qdr=all&as_occt=any";
		// convert the string to URL
		try {
			return new URL(searchString);
		} catch (MalformedURLException e) {
			throw new Exception("malformed URL: " + searchString);
		}
    }
	
	/** The inspectURLString methods checks whether the specified URL is an online search engine URL,
	 * a document of an excluded type or not an http URL.
	 * @param url The String representation of an URL to be checked.
	 * @return <code>null</code> if it is such a URL and the original String if it is not.
	 */
	private String inspectURLString(String url)
	{
		// do not return the search engine's own links
		if (url.indexOf("google") != -1) {
			// A plain substring test, so any URL containing "google" anywhere is dropped.
			return null;
		}
	
		// do not return cache links
		if (url.indexOf("search?q=cache") != -1) {
			return null;
		}
		
		// do not return links of these types
		if (url.endsWith(".pdf") || url.endsWith(".ps") || url.endsWith(".doc") || url.endsWith(".rtf") || url.endsWith(".ppt") || url.endsWith(".pps") || url.endsWith(".xls")) {
			return null;
		}
		
		URL urlLink;
		try {
			urlLink = new URL(url);
		} catch (MalformedURLException e) {
			return null;
		}
		// Only "http" is accepted; "https" links are dropped as well.
		if (urlLink.getProtocol().compareTo("http") != 0) { // only http links are accepted
			return null;
		}
		
		return url;
	}
	
	/**Returns the page content of the webpage. Together with <code>getPageCount</code> this allows to correct a
	 * deviation between the number of pages delivered by the search engine and the number of URLs found by
	 * <code>getResultURLs</code>.
	 * @return The connection content. This is the full HTML code as String.
	 */
	public String getContent()
	{
		return this.content;
	}
	
	/**Returns the URL that was queried from the Google search engine.
	 * @return The URL of the search engine (including query parameters).
	 */
	public URL getURL() {
		return this.url;
	}
	
}
