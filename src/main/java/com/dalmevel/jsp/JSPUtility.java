package com.dalmevel.jsp;

import com.dalmevel.util.StringUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Substitution;
import org.apache.oro.text.regex.Util;

/**
 * This class is a JSP utility class that provides several static (class)
 * methods to support parameter processing and request processing.
 */

public class JSPUtility {

	/** private constructor to prevent creation of this static class */
	private JSPUtility() {
	}

	/**
	 * This method returns a string that contains the names of all fields
	 * that are null or blank, with the separator between them.
	 * 
	 * @param aRequest
	 *            Request that is to be interrogated.
	 * @param someFields
	 *            Array of field names that are to be processed from the
	 *            request.
	 * @param separator
	 *            Seperator string.
	 * @return Name of null or blank fields (or null if no blank filed names).
	 */
	public static String getBlankParameters(HttpServletRequest aRequest,
			final String[] someFields, String separator) {
		// Collects the names of missing or empty parameters, with the separator between them, so
		// with fields a, b, c all blank and separator "," the result is "a,b,c".
		StringBuffer theBuffer = new StringBuffer();
		boolean noBlanks = true;
		for (int i = 0; i < someFields.length; i++) {
			String value = aRequest.getParameter(someFields[i]);
			// A parameter that is only whitespace counts as present here, since only null and the
			// exact empty string are treated as blank.
			if ((null == value) || value.equals("")) {
				if (!noBlanks) {
					theBuffer.append(separator);
				}
				theBuffer.append(someFields[i]);
				noBlanks = false;
			}
		}
		// Returns null rather than an empty string when every field has a value, so callers must
		// test for null.
		return (noBlanks) ? null : theBuffer.toString();
	}

	/**
	 * This method retums a list of the values in a HttpServletRequest's
	 * parameter that is a delimited (or tokenized) String into a List object
	 * which contains one element for each portion of the parameter string that
	 * was delimited.
	 * 
	 * @param servletRequest
	 *            Request containing the parameter.
	 * @param parameterName
	 *            The parameter name.
	 * @param delimiters
	 *            The delimiters separting the values within the parameter
	 *            String.
	 * @return a list of String objects; one for each value in the delimited
	 *         parameter.
	 */

	public static List getParameterAsList(HttpServletRequest servletRequest,
			String parameterName, String delimiters) {

		// An absent parameter yields an empty list rather than null, so callers can iterate
		// without a check.
		LinkedList returnList = new LinkedList();
		String parameterString = servletRequest.getParameter(parameterName);
		if (null != parameterString) {
			// Every character of delimiters is a separator, and runs of delimiters produce no
			// empty tokens, so "a,,b" with "," gives [a, b].
			StringTokenizer strtok = new StringTokenizer(parameterString,
					delimiters);
			while (strtok.hasMoreTokens()) {
				returnList.add(strtok.nextToken());
			}
		}
		return returnList;
	}

	/**
	 * This method substitutes a null string argument with a blank string.
	 * 
	 * @param aString
	 *            The string.
	 * @return The potentially converted string.
	 */
	public static String convertNullString(String aString) {
		String retVal = "";
		if (aString != null) {
			retVal = aString;
		}
		return retVal;
	}

	/**
	 * Escape a string to be rendered as HTML, and process string for URL and
	 * email addresses.
	 * 
	 * @param aString
	 *            the string to be escaped.
	 * @param aTargetFlag
	 *            true if links should contain attribute for new target.
	 * @return the replacement string.
	 */
	public static String escapeAndProcessLinks(String aString, boolean aTargetFlag) {
		// Escaping runs before link processing so that the anchor tags added by processLinks are
		// not themselves escaped.
		return processLinks(htmlEscape(aString), aTargetFlag);
	}
	
	/**
	 * Escape a string to be rendered as HTML, and process string for URL and
	 * email addresses.
	 * 
	 * @param aSource
	 *            the string to be escaped.
	 * @return the replacement string.
	 */
	public static String escapeAndProcessLinks(String aSource) {
		return processLinks(htmlEscape(aSource));
	}
	
	
	/**
	 * This method replaces the following HTML reserved tags with HTML Escaped
	 * equivilents in the yielded string: " < > & etc.
	 * 
	 * @param aSource
	 *            The source string to be modified.
	 * @param encoding
	 *            The encoding of the input string.
	 * @return The modified String or and empty string ("") if the original one
	 *         is nulll of blank.
	 */
	public static String htmlEscape(String aSource, String encoding)
			throws UnsupportedEncodingException {

		// Null and empty input both give an empty string, so StringUtility.htmlEscape only ever
		// sees non-empty text.
		if ((aSource != null) && (aSource.length() > 0)) {
			return StringUtility.htmlEscape(aSource, encoding, false);
		}
		else {
			return "";
		}
	}

	/**
	 * This method replaces the following HTML reserved tags with HTML Escaped
	 * equivilents in the yielded string: " < > & etc.
	 * 
	 * @param aSource
	 *            The source string to be modified.
	 * @return The modified String or and empty string ("") if the original one
	 *         is nulll of blank.
	 */
	public static String htmlEscape(String aSource) {
		// Null and empty input both give an empty string, so StringUtility.htmlEscape only ever
		// sees non-empty text.
		if ((aSource != null) && (aSource.length() > 0)) {
			return StringUtility.htmlEscape(aSource);
		}
		else {
			return "";
		}
	}

	/**
	 * insertURLContents() gets the contents of an URL that are to be inserted
	 * into a Writer.
	 * 
	 * @param url
	 *            Java URL object.
	 * @param aWriter
	 *            Java Writer onto which the URL's contents are to be written.
	 * @param updateBases
	 *            true if a base tag for the URL is to be written first.
	 * @exception IOException
	 *                Encountered an I/O error.
	 */
	public static void insertURLContents(URL url, Writer aWriter, boolean updateBases)
			throws IOException {
		char bufChar[] = new char[4096];
		int n;

		// and connect and read the contents.
		URLConnection con = url.openConnection();
		// The reader uses the platform default charset, not any charset the connection reports, so
		// non-default content may be decoded wrongly.
		BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
		// The caller's writer is wrapped but not closed here; only a flush is done, so the caller
		// keeps ownership of aWriter.
		BufferedWriter writer = new BufferedWriter(aWriter);

		try {
			if(updateBases) {
				// The URL is written unquoted into the href attribute.
				String baseString = "<base href=" + url.toString() + ">";
				writer.write(baseString, 0, baseString.length());
				writer.newLine();
			}

			// Copies in 4096-character chunks until read returns -1 at end of stream.
			while (-1 != (n = reader.read(bufChar, 0, bufChar.length))) {
				writer.write(bufChar, 0, n);
			}
			// The flush is needed because the BufferedWriter is never closed, and unflushed characters
			// would otherwise be lost.
			writer.flush();
		}
		finally {
			// The reader is closed on every path, also when an IOException ends the copy.
			reader.close();
		}
	}
	
	/**
	 * Same as the three-argument form, but writes no base tag.
	 */
	public static void insertURLContents(URL url, Writer aWriter)
		throws IOException {
		
		insertURLContents(url, aWriter, false);
	}

	/**
	 * This method reformats incoming hyper refrenced text (URLs and email
	 * addresses) to include the hyper reference inline else clause.
	 * 
	 * @param aSource
	 *            The source string containing the hyper reference text.
	 * @return The reformatted string.
	 */
	public static String processLinks(String aSource) {
		// The -1 limit tells Util.substitute to replace every match, not just the first. A matcher
		// keeps the state of its match, so each call takes its own; the pattern is shared.
		return Util.substitute(new Perl5Matcher(), processLinksPattern,
				processLinksSubstitution, aSource, -1);
	}
		
	
	/**
	 * This method reformats incoming hyper refrenced text (URLs and email
	 * addresses) to include the hyper reference inline else clause.
	 * 
	 * @param aSource
	 *            The source string containing the hyper reference text.
	 * @param aTargetFlag
	 * 			  true if target tag should be added with _blank value
	 * @return The reformatted string.
	 */
	public static String processLinks(String aSource, boolean aTargetFlag) {
		// The target flag only chooses which substitution is used; both share the same pattern.
		if (aTargetFlag) {
			return Util.substitute(new Perl5Matcher(), processLinksPattern,
					processLinksNewWindowSubstitution, aSource, -1);
		}
		else {
			return Util.substitute(new Perl5Matcher(), processLinksPattern,
					processLinksSubstitution, aSource, -1);
			
		}	
	}
	

	
	
	/**
	 * Matching pattern for wrapping links with anchors 
	 */
	private static Pattern processLinksPattern;

	/**
	 * substitution pattern for wrapping links with anchors 
	 */
	private static Substitution processLinksSubstitution;

	/**
	 * substitution pattern for wrapping links with anchors and then add target 
	 * attribute with _blank value
	 */
	private static Substitution processLinksNewWindowSubstitution;
	
	
	/**
	 * Build the pattern matcher (at class load)
	 */
	static {
		// Group 1 keeps the leading whitespace so it can be written back before the anchor. Group
		// 2 is the scheme plus every following non-space character, so trailing punctuation such
		// as a period becomes part of the link.
		String pat = "(\\s*)((http|https|mailto|ftp|news|snews)\\:\\S*)";
		Perl5Compiler perl5Compiler = new Perl5Compiler();
		try {
			processLinksPattern = perl5Compiler.compile(pat);
			// INTERPOLATE_ALL lets $1 and $2 expand to the captured groups on every match.
			processLinksSubstitution = new Perl5Substitution(
					"$1<a href=\"$2\">$2</a>", Perl5Substitution.INTERPOLATE_ALL);
			processLinksNewWindowSubstitution= new Perl5Substitution(
				"$1<a href=\"$2\" target=_blank>$2</a>", Perl5Substitution.INTERPOLATE_ALL);
					
		}
		catch (MalformedPatternException ex) {
			// A compile failure is only printed, which would leave the pattern and substitutions
			// null for every later processLinks call.
			ex.printStackTrace();
		}
	}
	
}
