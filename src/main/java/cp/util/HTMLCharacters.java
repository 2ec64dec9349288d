/*
 * Provides two text-normalization aids that share no state. A static table is filled once when the
 * class is loaded. It maps HTML character references, numeric and named, to plain replacement
 * strings. The class itself never scans text for references, so finding a whole reference and
 * looking it up is left to whatever code obtains the table. Separately, toBasicString reduces a
 * string to lowercase ASCII letters, digits and spaces. It folds Latin-1 accented letters to their
 * base letter and drops every other character unless the caller allows it.
 */
package cp.util;

import java.util.Hashtable;

public class HTMLCharacters {
	/**
	 * Keys are exact, case-sensitive reference strings including the "&" and ";". A numeric key
	 * matches only the spelling listed, so "&#39;" and "&#039;" each need their own entry, while
	 * "&#0039;" has none.
	 */
	private static Hashtable<String,String> charcodes = new Hashtable<String,String>();
	
	static {
		// Tab is registered only under the two-digit spelling "&#09;", so "&#9;" finds nothing.
		// Both "&#10;" and "&#13;" yield "\n", so a CR LF pair decoded entry by entry becomes two
		// newlines.
		charcodes.put("&#09;" , "\t");
		charcodes.put("&#10;" , "\n");
		charcodes.put("&#13;" , "\n");
		charcodes.put("&#32;" , " "); 
		charcodes.put("&#33;" , "!"); 
		charcodes.put("&#34;" , "\""); 
		charcodes.put("&quot;", "\""); 
		charcodes.put("&#35;" , "#"); 
		charcodes.put("&#36;" , "$"); 
		charcodes.put("&#37;" , "%"); 
		charcodes.put("&#38;" , "&"); 
		charcodes.put("&amp;" , "&"); 
		charcodes.put("&#39;" , "'"); 
		charcodes.put("&#039;", "'"); 
		charcodes.put("&#40;" , "("); 
		charcodes.put("&#41;" , ")"); 
		charcodes.put("&#42;" , "*"); 
		charcodes.put("&#43;" , "+"); 
		charcodes.put("&#44;" , ","); 
		charcodes.put("&#45;" , "-"); 
		charcodes.put("&#46;" , "."); 
		charcodes.put("&#47;" , "/"); 
		charcodes.put("&#48;" , "0"); 
		charcodes.put("&#49;" , "1"); 
		charcodes.put("&#50;" , "2"); 
		charcodes.put("&#51;" , "3"); 
		charcodes.put("&#52;" , "4"); 
		charcodes.put("&#53;" , "5"); 
		charcodes.put("&#54;" , "6"); 
		charcodes.put("&#55;" , "7"); 
		charcodes.put("&#56;" , "8"); 
		charcodes.put("&#57;" , "9"); 
		charcodes.put("&#58;" , ":"); 
		charcodes.put("&#59;" , ";"); 
		// Angle brackets, here and at "&#62;"/"&gt;", come out as square brackets, as do braces at
		// "&#123;"/"&#125;" and the guillemets at "&#171;"/"&#187;". As a result, no value in this
		// table contains "<", ">", "{" or "}".
		charcodes.put("&#60;" , "["); 
		charcodes.put("&lt;"  , "["); 
		charcodes.put("&#61;" , "="); 
		charcodes.put("&#62;" , "]"); 
		charcodes.put("&gt;"  , "]"); 
		charcodes.put("&#63;" , "?"); 
		charcodes.put("&#64;" , "@"); 
		charcodes.put("&#65;" , "A"); 
		charcodes.put("&#66;" , "B"); 
		charcodes.put("&#67;" , "C"); 
		charcodes.put("&#68;" , "D"); 
		charcodes.put("&#69;" , "E"); 
		charcodes.put("&#70;" , "F"); 
		charcodes.put("&#71;" , "G"); 
		charcodes.put("&#72;" , "H"); 
		charcodes.put("&#73;" , "I"); 
		charcodes.put("&#74;" , "J"); 
		charcodes.put("&#75;" , "K"); 
		charcodes.put("&#76;" , "L"); 
		charcodes.put("&#77;" , "M"); 
		charcodes.put("&#78;" , "N"); 
		charcodes.put("&#79;" , "O"); 
		charcodes.put("&#80;" , "P"); 
		charcodes.put("&#81;" , "Q"); 
		charcodes.put("&#82;" , "R"); 
		charcodes.put("&#83;" , "S"); 
		charcodes.put("&#84;" , "T"); 
		charcodes.put("&#85;" , "U"); 
		charcodes.put("&#86;" , "V"); 
		charcodes.put("&#87;" , "W"); 
		charcodes.put("&#88;" , "X"); 
		charcodes.put("&#89;" , "Y"); 
		charcodes.put("&#90;" , "Z"); 
		charcodes.put("&#91;" , "["); 
		charcodes.put("&#92;" , "\\"); 
		charcodes.put("&#93;" , "]"); 
		charcodes.put("&#94;" , "^"); 
		charcodes.put("&#95;" , "-"); 
		charcodes.put("&#96;" , "'");  
		charcodes.put("&#97;" , "a");
		charcodes.put("&#98;" , "b");
		charcodes.put("&#99;" , "c");
		charcodes.put("&#100;" , "d");
		charcodes.put("&#101;" , "e");
		charcodes.put("&#102;" , "f");
		charcodes.put("&#103;" , "g");
		charcodes.put("&#104;" , "h");
		charcodes.put("&#105;" , "i");
		charcodes.put("&#106;" , "j");
		charcodes.put("&#107;" , "k");
		charcodes.put("&#108;" , "l");
		charcodes.put("&#109;" , "m");
		charcodes.put("&#110;" , "n");
		charcodes.put("&#111;" , "o");
		charcodes.put("&#112;" , "p");
		charcodes.put("&#113;" , "q");
		charcodes.put("&#114;" , "r");
		charcodes.put("&#115;" , "s");
		charcodes.put("&#116;" , "t");
		charcodes.put("&#117;" , "u");
		charcodes.put("&#118;" , "v");
		charcodes.put("&#119;" , "w");
		charcodes.put("&#120;" , "x");
		charcodes.put("&#121;" , "y");
		charcodes.put("&#122;" , "z"); 
		charcodes.put("&#123;" , "["); 
		charcodes.put("&#124;" , "|"); 
		charcodes.put("&#125;" , "]");
		charcodes.put("&#126;" , "~");
		// From here on, several symbols become ASCII words or approximations rather than the
		// symbol itself. For example, "&#169;" yields "(C)" and "&frac12;" yields "0.5", so a
		// replacement can be longer than one character.
		charcodes.put("&#160;" , " ");
		charcodes.put("&nbsp;" , " ");
		charcodes.put("&#161;" , "¡");
		charcodes.put("&iexcl;", "¡");
		// A named key and its numeric twin are stored as separate entries with matching values;
		// for example "&#163;" and "&pound;" both give "Pound", and "&#164;" and "&curren;" both
		// give "Euro".
		charcodes.put("&#162;" , "cent");
		charcodes.put("&cent;" , "cent");
		charcodes.put("&#163;" , "Pound");
		charcodes.put("&pound;", "Pound");
		charcodes.put("&#164;" , "Euro");
		charcodes.put("&curren;", "Euro");
		charcodes.put("&#165;" , "Yen");
		charcodes.put("&yen;"  , "Yen");
		// Several marks with no plain equivalent, such as "&#166;", "&#168;", "&#182;", "&#183;"
		// and "&#184;", decode to a single space rather than to an empty string, so neighbouring
		// words stay apart after decoding.
		charcodes.put("&#166;" , " ");
		charcodes.put("&brvbar;"  , " ");
		charcodes.put("&#167;" , "§");
		charcodes.put("&sect;" , "§");
		charcodes.put("&#168;" , " ");
		charcodes.put("&uml;"  , " ");
		charcodes.put("&#169;" , "(C)");
		charcodes.put("&copy;" , "(C)");
		charcodes.put("&#170;" , "a");
		charcodes.put("&ordf;" , "a");
		charcodes.put("&#171;" , "[");
		charcodes.put("&laquo;", "[");
		charcodes.put("&#172;" , "-");
		charcodes.put("&not;"  , "-");
		charcodes.put("&#173;" , "-");
		charcodes.put("&shy;"  , "-");
		charcodes.put("&#174;" , "(R)");
		charcodes.put("&reg;"  , "(R)");
		charcodes.put("&#175;" , "-");
		charcodes.put("&macr;" , "-");
		charcodes.put("&#176;" , "°");
		charcodes.put("&deg;"  , "°");
		charcodes.put("&#177;" , "-");
		charcodes.put("&plusmn;"  , "-");
		charcodes.put("&#178;" , "2");
		charcodes.put("&sup2;" , "2");
		charcodes.put("&#179;" , "3");
		charcodes.put("&sup3;" , "3");
		charcodes.put("&#180;" , "'");
		charcodes.put("&acute;", "'");
		charcodes.put("&#181;" , "m");
		charcodes.put("&micro;", "m");
		charcodes.put("&#182;" , " ");
		charcodes.put("&para;" , " ");
		charcodes.put("&#183;" , " ");
		charcodes.put("&middot;" , " ");
		charcodes.put("&cedil;", " ");
		charcodes.put("&#184;" , " ");
		charcodes.put("&sup1;" , "1");
		charcodes.put("&#185;" , "1");
		charcodes.put("&ordm;" , "o");
		charcodes.put("&#186;" , "o");
		charcodes.put("&raquo;", "]");
		charcodes.put("&#187;" , "]");
		// "&rsquo;" and "&lsquo;" have no numeric partners in this block. The right quote's
		// numeric form appears only as "&#8217;" below, and "&#8216;" has no entry at all.
		charcodes.put("&rsquo;" , "'");
		charcodes.put("&lsquo;" , "'");
		charcodes.put("&frac14;", "0.25");
		charcodes.put("&#188;" , "0.25");
		charcodes.put("&frac12;", "0.5");
		charcodes.put("&#189;" , "0.5");
		charcodes.put("&#190;" , "0.75");
		charcodes.put("&frac34;", "0.75");
		charcodes.put("&#191;" , "¿");
		charcodes.put("&iquest;", "¿");
		charcodes.put("&#192;" , "À");
		charcodes.put("&Agrave;", "À");
		charcodes.put("&#193;" , "Á");
		charcodes.put("&Aacute;", "Á");
		charcodes.put("&#194;" , "Â");
		charcodes.put("&Acirc;" , "Â");
		charcodes.put("&#195;" , "Ã");
		charcodes.put("&Atilde;", "Ã");
		charcodes.put("&#196;" , "Ä");
		charcodes.put("&Auml;"  , "Ä");
		charcodes.put("&#197;" , "Å");
		charcodes.put("&Aring;"  , "Å");
		charcodes.put("&#198;" , "Æ");
		charcodes.put("&AElig;"  , "Æ");
		charcodes.put("&#199;" , "Ç");
		charcodes.put("&Ccedil;"  , "Ç");
		charcodes.put("&#200;" , "È");
		charcodes.put("&Egrave;"  , "È");
		charcodes.put("&#201;" , "É");
		charcodes.put("&Eacute;"  , "É");
		charcodes.put("&#202;" , "Ê");
		charcodes.put("&Ecirc;"  , "Ê");
		charcodes.put("&#203;" , "Ë");
		charcodes.put("&Euml;" , "Ë");
		charcodes.put("&#204;" , "Ì");
		charcodes.put("&Igrave;" , "Ì");
		charcodes.put("&#205;" , "Í");
		charcodes.put("&Iacute;" , "Í");
		charcodes.put("&#206;" , "Î");
		charcodes.put("&Icirc;" , "Î");
		charcodes.put("&#207;" , "Ï");
		charcodes.put("&Iuml;" , "Ï");
		charcodes.put("&#208;" , "Ð");
		charcodes.put("&ETH;" , "Ð");
		charcodes.put("&#209;" , "Ñ");
		charcodes.put("&Ntilde;" , "Ñ");
		charcodes.put("&#210;" , "Ò");
		charcodes.put("&Ograve;" , "Ò");
		charcodes.put("&#211;" , "Ó");
		charcodes.put("&Oacute;" , "Ó");
		charcodes.put("&#212;" , "Ô");
		charcodes.put("&Ocirc;" , "Ô");
		charcodes.put("&#213;" , "Õ");
		charcodes.put("&Otilde;" , "Õ");
		charcodes.put("&#214;" , "Ö");
		charcodes.put("&Ouml;" , "Ö");
		charcodes.put("&#215;" , "x");
		charcodes.put("&times;"   , "x");
		charcodes.put("&#216;" , "Ø");
		charcodes.put("&Oslash;" , "Ø");
		charcodes.put("&#217;" , "Ù");
		charcodes.put("&Ugrave;" , "Ù");
		charcodes.put("&#218;" , "Ú");
		charcodes.put("&Uacute;" , "Ú");
		charcodes.put("&#219;" , "Û");
		charcodes.put("&Ucirc;" , "Û");
		charcodes.put("&#220;" , "Ü");
		charcodes.put("&Uuml;" , "Ü");
		charcodes.put("&#221;" , "Ý");
		charcodes.put("&Yacute;" , "Ý");
		charcodes.put("&#222;" , "Þ");
		charcodes.put("&THORN;" , "Þ");
		charcodes.put("&#223;" , "ß");
		charcodes.put("&szlig;" , "ß");
		charcodes.put("&#224;" , "à");
		charcodes.put("&agrave;" , "à");
		charcodes.put("&#225;" , "á");
		charcodes.put("&aacute;" , "á");
		charcodes.put("&#226;" , "â");
		charcodes.put("&acirc;" , "â");
		charcodes.put("&#227;" , "ã");
		charcodes.put("&atilde;" , "ã");
		charcodes.put("&#228;" , "ä");
		charcodes.put("&auml;" , "ä");
		charcodes.put("&#229;" , "å");
		charcodes.put("&aring;" , "å");
		charcodes.put("&#230;" , "æ");
		charcodes.put("&aelig;" , "æ");
		charcodes.put("&#231;" , "ç");
		charcodes.put("&ccedil;" , "ç");
		charcodes.put("&#232;" , "è");
		charcodes.put("&egrave;" , "è");
		charcodes.put("&#233;" , "é");
		charcodes.put("&eacute;" , "é");
		charcodes.put("&#234;" , "ê");
		charcodes.put("&ecirc;" , "ê");
		charcodes.put("&#235;" , "ë");
		charcodes.put("&euml;" , "ë");
		charcodes.put("&#236;" , "ì");
		charcodes.put("&igrave;" , "ì");
		charcodes.put("&#237;" , "í");
		charcodes.put("&iacute;" , "í");
		charcodes.put("&#238;" , "î");
		charcodes.put("&icirc;" , "î");
		charcodes.put("&#239;" , "ï");
		charcodes.put("&iuml;" , "ï");
		charcodes.put("&#240;" , "ð");
		charcodes.put("&eth;" , "ð");
		charcodes.put("&#241;" , "ñ");
		charcodes.put("&ntilde;" , "ñ");
		charcodes.put("&#242;" , "ò");
		charcodes.put("&ograve;" , "ò");
		charcodes.put("&#243;" , "ó");
		charcodes.put("&oacute;" , "ó");
		charcodes.put("&#244;" , "ô");
		charcodes.put("&ocirc;" , "ô");
		charcodes.put("&#245;" , "õ");
		charcodes.put("&otilde;" , "õ");
		charcodes.put("&#246;" , "ö");
		charcodes.put("&ouml;" , "ö");
		charcodes.put("&#247;" , "/");
		charcodes.put("&divide;" , "/");
		charcodes.put("&#248;" , "ø");
		charcodes.put("&oslash;" , "ø");
		charcodes.put("&#249;" , "ù");
		charcodes.put("&ugrave;" , "ù");
		charcodes.put("&#250;" , "ú");
		charcodes.put("&uacute;" , "ú");
		charcodes.put("&#251;" , "û");
		charcodes.put("&ucirc;" , "û");
		charcodes.put("&#252;" , "ü");
		charcodes.put("&uuml;" , "ü");
		charcodes.put("&#253;" , "ý");
		charcodes.put("&yacute;" , "ý");
		charcodes.put("&#254;" , "þ");
		charcodes.put("&thorn;" , "þ");
		charcodes.put("&#255;" , "ÿ");
		charcodes.put("&yuml;" , "ÿ");
		// These four keys lie above 255, while every other numeric key here falls between 9 and
		// 255. A lookup of most references to characters beyond Latin-1 therefore returns null
		// from the Hashtable.
		charcodes.put("&#8211;" , "-");  // NDASH
		charcodes.put("&#8212;" , "-");  // MDASH
		charcodes.put("&#8217;" , "'");  // right single quotation mark
		charcodes.put("&#8250;" , "-");  // single right-pointing angle quotation mark
	}
	
	/**
	 * Returns the table itself rather than a copy, so a put or remove by any caller changes later
	 * lookups for every user of this class. Hashtable synchronizes each single call but not
	 * sequences of calls.
	 */
	public static Hashtable<String,String> getHTMLHashtable() {
		return charcodes;
	}
	
	/**
	 * Same as the two-argument form with no extra allowed characters: only a-z, 0-9, space and the
	 * folded accented letters survive.
	 */
	public static String toBasicString(String s) {
		return toBasicString(s,"");
	}
	
	/**
	 * Builds the result one character at a time. Each character is lowercased, then kept if it is
	 * a base letter, digit or space. Otherwise it is kept as-is if additionalChars contains it, or
	 * else mapped through the diacritic groups below, and it is silently dropped if nothing
	 * matches. Example: "Ça Va!" gives 'Ç' to 'ç' to 'c', then "a", " ", "v", "a", and '!' is
	 * dropped, so the result is "ca va"; with additionalChars "!" it is "ca va!". A null s throws
	 * NullPointerException at once, while a null additionalChars throws only on reaching a
	 * character outside the base set.
	 */
	public static String toBasicString(String s, String additionalChars) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < s.length(); i++) { 
			// Lowercasing first lets uppercase accented letters such as 'É' fall into the
			// lowercase groups below, so the groups list only lowercase forms.
			char c = s.toLowerCase().charAt(i);
	        if ("abcdefghijklmnopqrstuvwxyz0123456789 ".indexOf(""+c) != -1) {
	        	sb.append(c);
	        }
	        else if (additionalChars.indexOf(""+c) != -1) {
	        	sb.append(c);
	        } 
	       // DIACRITICS 
	        else if ("àáâãäåæ".indexOf(""+c) != -1) {
	        	sb.append('a');
	        }
	        else if ("ç".indexOf(""+c) != -1) {
	        	sb.append('c');
	        }
	        else if ("èéêëð".indexOf(""+c) != -1) {
	        	sb.append('e');
	        }
	        else if ("ìíîï".indexOf(""+c) != -1) {
	        	sb.append('i');
	        }
	        else if ('ñ' == c) {
	        	sb.append('n');
	        }
	        else if ("òóôõöø".indexOf(""+c) != -1) {
	        	sb.append('o');
	        }
	        else if ("ùúûü".indexOf(""+c) != -1) {
	        	sb.append('u');
	        }
	        else if ("ÿý".indexOf(""+c) != -1) {
	        	sb.append('y');
	        }
	        else if ('ß' == c) {
	        	sb.append("ss");
	        }
		}
		return sb.toString();
	}
	
	
}
