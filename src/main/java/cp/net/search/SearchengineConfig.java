package cp.net.search;

/** Describes a class that provides the settings for the Searchengine.
 * 
 *
 */
public interface SearchengineConfig
{
	/** The maximum number of retries in case of no or an invalid answer
	 * @return maximum number of retries
	 */
	public int getNumberOfRetries();
	
	/** The interval between two retries in case of no or an invalid answer
	 * @return interval between retries
	 */
	public int getIntervalBetweenRetries();
	
	/** The URL of the search engine, e.g. "http://www.google.de"
	 * @return URL of the search engine
	 */
	public String getSearchengineURL();
	
	/** The number of requested results to the actual page
	 * @return number of results
	 */
	public int getNumberOfRequestedPages();
}
