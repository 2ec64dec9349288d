import cp.net.WebReader;
import cp.net.Webpage;
import cp.net.search.Searchengine;
import cp.net.search.SearchengineConfig;
import cp.util.HashtableTool;
import cp.util.MusicDictionary;
import cp.util.TFIDF;

import java.net.URL;
import java.util.Hashtable;

/**
 * Queries a search engine, fetches and parses each result page, and prints the pages, the
 * TF-IDF weights of the music terms found in them and the most frequent words.
 *
 * Run after the build: java -cp target/classes examples/SearchExample.java ENGINE_URL QUERY
 */
public class SearchExample implements SearchengineConfig {

	private String engineURL;

	public SearchExample(String engineURL) {
		this.engineURL = engineURL;
	}

	public int getNumberOfRetries() {
		return 3;
	}

	public int getIntervalBetweenRetries() {
		return 1;
	}

	public String getSearchengineURL() {
		return engineURL;
	}

	public int getNumberOfRequestedPages() {
		return 10;
	}

	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println("usage: java -cp target/classes examples/SearchExample.java ENGINE_URL QUERY");
			System.exit(2);
		}
		String query = String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length));

		Searchengine se = null;
		try {
			se = new Searchengine(new SearchExample(args[0]), query);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
		System.out.println("query URL: " + se.getURL());
		System.out.println("page count: " + se.getPageCount());
		URL[] urls = se.getResultURLs(0);
		if (urls == null) {
			System.out.println("no results.");
			return;
		}

		// term and document frequencies over all pages, music terms per page
		Hashtable tf = new Hashtable();
		Hashtable df = new Hashtable();
		int[][] music = new int[urls.length][];
		int[][] musicPresent = new int[urls.length][];
		for (int i = 0; i < urls.length; i++) {
			String html = WebReader.retrieve(urls[i]);
			Webpage page = new Webpage(html == null ? "" : html, urls[i]);
			System.out.println();
			System.out.println("URL: " + page.getURL());
			System.out.println("  title: " + page.getTitle());
			System.out.println("  words: " + page.getNumberOfWords() + ", links: " + page.getLinks().length);
			HashtableTool.updateWordsOccurrences(page.getPlainText(), tf, df, Webpage.delimiterstring);
			music[i] = MusicDictionary.getVectorRepresentation(page.getPlainText());
			musicPresent[i] = MusicDictionary.getBoolVectorRepresentation(page.getPlainText());
		}

		// TF-IDF weights of the music terms found in each page
		double[][] tfidf = TFIDF.calcTFIDF(music, TFIDF.calcIDF(musicPresent, urls.length));
		String[] terms = MusicDictionary.getDictionaryStringArray();
		System.out.println();
		System.out.println("TF-IDF of music terms:");
		for (int i = 0; i < urls.length; i++) {
			StringBuffer sb = new StringBuffer("  " + urls[i] + ":");
			for (int j = 0; j < terms.length; j++) {
				if (music[i][j] > 0) {
					sb.append(String.format(" %s=%.3f", terms[j], tfidf[i][j]));
				}
			}
			System.out.println(sb);
		}

		System.out.println();
		System.out.println("most frequent words (word;count):");
		System.out.print(HashtableTool.hashtableToSortedString(HashtableTool.hashtableGetTopN(tf, 10)));
	}
}
