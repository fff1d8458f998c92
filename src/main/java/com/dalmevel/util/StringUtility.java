package com.dalmevel.util;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * A set of general static functions that do string manipulations.
 */
public class StringUtility 
{
	/**
	 * Counts every occurrence of c in s; an empty string gives 0.
	 */
	public static int getCharCount( String s, char c)
	{
		int count = 0;
		for ( int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) == c) count++;
		}
		return count;
	}

	/**
	 * True when the token found at index in parent is bounded by non-identifier characters on both
	 * sides. index must be where token actually starts and token must end within parent.
	 */
	public static boolean isToken( String parent, String token, int index)
	{
		boolean before=true, after=true;
		int j = index-1, k = index + token.length();
		if ( j >= 0)
		{
			char c = parent.charAt(j);
			// A preceding '.' also disqualifies the match, so "a.name" does not count "name" as a
			// token, while a following '.' is allowed, so "name.x" does.
			before = (! Character.isJavaIdentifierPart( c)) && (c!='.');
		}
		// When the token ends exactly at the end of parent there is no following character to
		// check, and after stays true.
		if ( k != parent.length())
		{
			char c = parent.charAt(k);
			after = ! Character.isJavaIdentifierPart( c);
		}
		return before && after;
	}

	/**
	 * Writes "&#" + escape + ";" into chars at offset. With a three-digit escape this is always 6
	 * chars, which is why callers advance offset by 6, e.g. "233" gives "&#233;".
	 */
	private static void htmlEscape(String escape, char[] chars, int offset)
	{
		chars[offset] = '&';
		chars[offset+1] = '#';
		escape.getChars( 0, escape.length(), chars, offset+2);
		chars[offset+escape.length()+2] = ';';
	}

	/**
	 * Escapes only a short list of high characters and curly quotes; '&', '<', '>' and '"' pass
	 * through unchanged here.
	 */
	private static String convertToSafeCharacters(char[] chars)
	{
		int offset = 0;
		// Eight output chars per input char covers the longest entry, the 8-char "&ntilde;".
		char[] buffer = new char[chars.length*8];

		for( int i=0; i< chars.length; i++)
		{
			switch( chars[i])
			{
				case 161: htmlEscape("161", buffer, offset); offset += 6; break;
				case 169: htmlEscape("169", buffer, offset); offset += 6; break;
				case 191: htmlEscape("191", buffer, offset); offset += 6; break;
				case 193: htmlEscape("193", buffer, offset); offset += 6; break;
				case 201: htmlEscape("201", buffer, offset); offset += 6; break;
				case 205: htmlEscape("205", buffer, offset); offset += 6; break;
				case 209: htmlEscape("209", buffer, offset); offset += 6; break;
				case 211: htmlEscape("211", buffer, offset); offset += 6; break;
				case 218: htmlEscape("218", buffer, offset); offset += 6; break;
				case 225: htmlEscape("225", buffer, offset); offset += 6; break;
				case 233: htmlEscape("233", buffer, offset); offset += 6; break;
				case 237: htmlEscape("237", buffer, offset); offset += 6; break;
				// Named entity of 8 chars, so offset advances by 8 rather than 6.
				case 241: "&ntilde;".getChars( 0, 8, buffer, offset); offset += 8; break;
				case 243: htmlEscape("243", buffer, offset); offset += 6; break;
				case 250: htmlEscape("250", buffer, offset); offset += 6; break;
				case 8220:
				// Both curly double quotes map to the plain "&quot;" entity.
				case 8221: "&quot;".getChars( 0, 6, buffer, offset); offset += 6; break;
				default: buffer[offset++] = chars[i]; break;
			}
		}
		// Only the filled part of the buffer, 0..offset, becomes the result.
		String ret = new String( buffer, 0, offset);
		buffer = null;
		return ret;
	}

	
	/**
	 * Full escape: every char from 161 to 255 plus '&', '<', '>', '"' and the curly quotes. Other
	 * chars are copied unchanged; an empty array gives "".
	 */
	private static String htmlEscape(char[] chars)
	{
		int offset = 0;
		// Same sizing as the short list: 8 chars reserved per input char, enough for "&ntilde;"
		// and "&ograve;".
		char[] buffer = new char[chars.length*8];

		for( int i=0; i< chars.length; i++)
		{
			switch( chars[i])
			{
				case 161: htmlEscape("161", buffer, offset); offset += 6; break;
				case 162: htmlEscape("162", buffer, offset); offset += 6; break;
				case 163: htmlEscape("163", buffer, offset); offset += 6; break;
				case 164: htmlEscape("164", buffer, offset); offset += 6; break;
				case 165: htmlEscape("165", buffer, offset); offset += 6; break;
				case 166: htmlEscape("166", buffer, offset); offset += 6; break;
				case 167: htmlEscape("167", buffer, offset); offset += 6; break;
				case 168: htmlEscape("168", buffer, offset); offset += 6; break;
				case 169: htmlEscape("169", buffer, offset); offset += 6; break;
				case 170: htmlEscape("170", buffer, offset); offset += 6; break;
				case 171: htmlEscape("171", buffer, offset); offset += 6; break;
				case 172: htmlEscape("172", buffer, offset); offset += 6; break;
				case 173: htmlEscape("173", buffer, offset); offset += 6; break;
				case 174: htmlEscape("174", buffer, offset); offset += 6; break;
				case 175: htmlEscape("175", buffer, offset); offset += 6; break;
				case 176: htmlEscape("176", buffer, offset); offset += 6; break;
				case 177: htmlEscape("177", buffer, offset); offset += 6; break;
				case 178: htmlEscape("178", buffer, offset); offset += 6; break;
				case 179: htmlEscape("179", buffer, offset); offset += 6; break;
				case 180: htmlEscape("180", buffer, offset); offset += 6; break;
				case 181: htmlEscape("181", buffer, offset); offset += 6; break;
				case 182: htmlEscape("182", buffer, offset); offset += 6; break;
				case 183: htmlEscape("183", buffer, offset); offset += 6; break;
				case 184: htmlEscape("184", buffer, offset); offset += 6; break;
				case 185: htmlEscape("185", buffer, offset); offset += 6; break;
				case 186: htmlEscape("186", buffer, offset); offset += 6; break;
				case 187: htmlEscape("187", buffer, offset); offset += 6; break;
				case 188: htmlEscape("188", buffer, offset); offset += 6; break;
				case 189: htmlEscape("189", buffer, offset); offset += 6; break;
				case 190: htmlEscape("190", buffer, offset); offset += 6; break;
				case 191: htmlEscape("191", buffer, offset); offset += 6; break;
				case 192: htmlEscape("192", buffer, offset); offset += 6; break;
				case 193: htmlEscape("193", buffer, offset); offset += 6; break;
				case 194: htmlEscape("194", buffer, offset); offset += 6; break;
				case 195: htmlEscape("195", buffer, offset); offset += 6; break;
				case 196: htmlEscape("196", buffer, offset); offset += 6; break;
				case 197: htmlEscape("197", buffer, offset); offset += 6; break;
				case 198: htmlEscape("198", buffer, offset); offset += 6; break;
				case 199: htmlEscape("199", buffer, offset); offset += 6; break;
				case 200: htmlEscape("200", buffer, offset); offset += 6; break;
				case 201: htmlEscape("201", buffer, offset); offset += 6; break;
				case 202: htmlEscape("202", buffer, offset); offset += 6; break;
				case 203: htmlEscape("203", buffer, offset); offset += 6; break;
				case 204: htmlEscape("204", buffer, offset); offset += 6; break;
				case 205: htmlEscape("205", buffer, offset); offset += 6; break;
				case 206: htmlEscape("206", buffer, offset); offset += 6; break;
				case 207: htmlEscape("207", buffer, offset); offset += 6; break;
				case 208: htmlEscape("208", buffer, offset); offset += 6; break;
				case 209: htmlEscape("209", buffer, offset); offset += 6; break;
				case 210: htmlEscape("210", buffer, offset); offset += 6; break;
				case 211: htmlEscape("211", buffer, offset); offset += 6; break;
				case 212: htmlEscape("212", buffer, offset); offset += 6; break;
				case 213: htmlEscape("213", buffer, offset); offset += 6; break;
				case 214: htmlEscape("214", buffer, offset); offset += 6; break;
				case 215: htmlEscape("215", buffer, offset); offset += 6; break;
				case 216: htmlEscape("216", buffer, offset); offset += 6; break;
				case 217: htmlEscape("217", buffer, offset); offset += 6; break;
				case 218: htmlEscape("218", buffer, offset); offset += 6; break;
				case 219: htmlEscape("219", buffer, offset); offset += 6; break;
				case 220: htmlEscape("220", buffer, offset); offset += 6; break;
				case 221: htmlEscape("221", buffer, offset); offset += 6; break;
				case 222: htmlEscape("222", buffer, offset); offset += 6; break;
				case 223: htmlEscape("223", buffer, offset); offset += 6; break;
				case 224: htmlEscape("224", buffer, offset); offset += 6; break;
				case 225: htmlEscape("225", buffer, offset); offset += 6; break;
				case 226: htmlEscape("226", buffer, offset); offset += 6; break;
				case 227: htmlEscape("227", buffer, offset); offset += 6; break;
				case 228: htmlEscape("228", buffer, offset); offset += 6; break;
				case 229: htmlEscape("229", buffer, offset); offset += 6; break;
				case 230: htmlEscape("230", buffer, offset); offset += 6; break;
				case 231: htmlEscape("231", buffer, offset); offset += 6; break;
				case 232: htmlEscape("232", buffer, offset); offset += 6; break;
				case 233: htmlEscape("233", buffer, offset); offset += 6; break;
				case 234: htmlEscape("234", buffer, offset); offset += 6; break;
				case 235: htmlEscape("235", buffer, offset); offset += 6; break;
				case 236: htmlEscape("236", buffer, offset); offset += 6; break;
				case 237: htmlEscape("237", buffer, offset); offset += 6; break;
				case 238: htmlEscape("238", buffer, offset); offset += 6; break;
				case 239: htmlEscape("239", buffer, offset); offset += 6; break;
				case 240: htmlEscape("240", buffer, offset); offset += 6; break;
				case 241: "&ntilde;".getChars( 0, 8, buffer, offset); offset += 8; break;
				case 242: "&ograve;".getChars( 0, 8, buffer, offset); offset += 8; break;
				case 243: htmlEscape("243", buffer, offset); offset += 6; break;
				case 244: htmlEscape("244", buffer, offset); offset += 6; break;
				case 245: htmlEscape("245", buffer, offset); offset += 6; break;
				// "&ouml;" is 6 chars, the same width as a numeric escape.
				case 246: "&ouml;".getChars( 0, 6, buffer, offset); offset += 6; break;
				case 247: htmlEscape("247", buffer, offset); offset += 6; break;
				case 248: htmlEscape("248", buffer, offset); offset += 6; break;
				case 249: htmlEscape("249", buffer, offset); offset += 6; break;
				case 250: htmlEscape("250", buffer, offset); offset += 6; break;
				case 251: htmlEscape("251", buffer, offset); offset += 6; break;
				case 252: htmlEscape("252", buffer, offset); offset += 6; break;
				case 253: htmlEscape("253", buffer, offset); offset += 6; break;
				case 254: htmlEscape("254", buffer, offset); offset += 6; break;
				case 255: htmlEscape("255", buffer, offset); offset += 6; break;
				// '&' has to be escaped so that existing text is not read as an entity; its 5-char
				// form advances offset by 5.
				case '&': "&amp;".getChars( 0, 5, buffer, offset); offset += 5; break;
				case '<': "&lt;".getChars( 0, 4, buffer, offset); offset += 4; break;
				case '>': "&gt;".getChars( 0, 4, buffer, offset); offset += 4; break;
				// 8220 and 8221 fall through to the same "&quot;" output as '"'.
				case 8220:
				case 8221:
				case '"': "&quot;".getChars( 0, 6, buffer, offset); offset += 6; break;
				default: buffer[offset++] = chars[i]; break;
			}
		}
		String ret = new String( buffer, 0, offset);
		buffer = null;
		return ret;
	}

	/**
	 * Append a string to the end of a char array.
	 * If there isn't enough room in the char array at the end, don't append.
	 */
	public static int appendString( char[] A, int offset, String S)
	{
		// An append that exactly fills the array is allowed; e.g. length 10, offset 6, "abcd".
		if ( S.length() + offset > A.length)
		{
			System.out.println( "Error - buffer not big enough");
			// Returns 0 so the caller can add the result to its offset without moving it.
			return 0;
		}
		S.getChars( 0, S.length(), A, offset);
		// Returns the number of chars written so the caller can advance its offset.
		return S.length();
	}

	/**
	 * To the java.text.MessageFormat assign a String and insert a single input
	 * object argument into the 'pattern' String.
	 *
	 * @param pattern the String used as a template for the formatting process.
	 * @param argument this is the String to be inserted corresponding to the
	 *        occurrences of "{0}" in 'pattern'
	 *
	 * @return the message string having inserted into it the input String
	 *         objects.
	 */
	public static String format( String pattern, Object argument)
	{
		// MessageFormat treats single quotes in pattern as quoting, so a literal apostrophe must
		// be written as two.
		return MessageFormat.format( pattern, argument);
	}

	/**
	 * To the java.text.MessageFormat assign a String and insert one or both of
	 * two input object arguments into the 'pattern' String.
	 *
	 * @param pattern the String used as a template for the formatting process.
	 * @param arg1 this is the String to be inserted corresponding to the
	 *        occurrences of "{0}" in 'pattern'
	 * @param arg2 this is the String to be inserted corresponding to the
	 *        occurrences of "{1}" in 'pattern'
	 *
	 * @return the message string having inserted into it the input String
	 *         objects.
	 */
	public static String format( String pattern, Object arg1, Object arg2)
	{
		return MessageFormat.format( pattern, arg1, arg2);
	}

	/**
	 * To the java.text.MessageFormat assign a String and insert one or more of
	 * three input object arguments into the 'pattern' String.
	 *
	 * @param pattern the String used as a template for the formatting process.
	 * @param arg1 this is the String to be inserted corresponding to the
	 *        occurrences of "{0}" in 'pattern'
	 * @param arg2 this is the String to be inserted corresponding to the
	 *        occurrences of "{1}" in 'pattern'
	 * @param arg3 this is the String to be inserted corresponding to the
	 *        occurrences of "{2}" in 'pattern'
	 *
	 * @return the message string having inserted into it the input String
	 *         objects.
	 */
	public static String format( String pattern, Object arg1, Object arg2,
		Object arg3)
	{
		return MessageFormat.format( pattern, arg1, arg2, arg3);
	}

	/**
	 * To the java.text.MessageFormat assign a String and insert one or more of
	 * four input object arguments into the 'pattern' String.
	 *
	 * @param pattern the String used as a template for the formatting process.
	 * @param arg1 this is the String to be inserted corresponding to the
	 *        occurrences of "{0}" in 'pattern'
	 * @param arg2 this is the String to be inserted corresponding to the
	 *        occurrences of "{1}" in 'pattern'
	 * @param arg3 this is the String to be inserted corresponding to the
	 *        occurrences of "{2}" in 'pattern'
	 * @param arg4 this is the String to be inserted corresponding to the
	 *        occurrences of "{3}" in 'pattern'
	 *
	 * @return the message string having inserted into it the input String
	 *         objects.
	 */
	public static String format( String pattern, Object arg1, Object arg2,
		Object arg3, Object arg4)
	{
		return MessageFormat.format( pattern, arg1, arg2, arg3, arg4);
	}

	/**
	 * The arguments array is handed to MessageFormat as-is; {n} picks arguments[n].
	 */
	public static String format( String pattern, Object[] arguments)
	{
		return MessageFormat.format( pattern, arguments);
	}

	/**
	 * htmlEscape converts unsafe HTML characters to escapes counterparts.
	 * For example 'é' becomes '&#233;'.
	 *
	 * @param html the HTML to convert to safety for HTML display.
	 * @param safeCharacters - true to use just a small set of high characters,
	 * 		and false to use a complete list of characters.
	 *
	 * @return html - the HTML safe for HTML display.
	 */
	public static String htmlEscape( String html, boolean safeCharacters)
	{
		// A null html fails here with NullPointerException.
		char[] chars = html.toCharArray();

		if ( safeCharacters)
		{
			return convertToSafeCharacters( chars);
		}
		else
		{
			return htmlEscape( chars);
		}
	}

	public static String htmlEscape( String html)
	{
		return htmlEscape( html, false);
	}

	/**
	 * Decodes buffer's bytes in the platform default charset as if they were targetEncoding,
	 * escapes the result, then turns it back into bytes in targetEncoding and decodes those in the
	 * default charset. Throws UnsupportedEncodingException for an unknown encoding name.
	 */
	public static String htmlEscape( String buffer, String targetEncoding, boolean safeCharacters) throws UnsupportedEncodingException
	{
		String html = new String( buffer.getBytes(), targetEncoding);
		return new String( htmlEscape(html, safeCharacters).getBytes( targetEncoding));
	}

	/**
	 * insertString - Given a string we insert a string at the given location.
	 *
	 * @param inputString - the given string.
	 * @param insert - the string to insert.
	 * @param location - the location to insert the string
	 *
	 * @return String - the new string
	 */
	public static String insertString( String inputString,
		String insert, int location)
	{
		// location must be from 0 to inputString.length(), otherwise substring throws.
		return inputString.substring( 0, location) + insert + inputString.substring( location);
	}

	/**
	 * makeSpaceString - given a number create a string just full of spaces.
	 *
	 * @param numberOfSpaces - the number of spaces
	 *
	 * @return String - the spaces string
	 */
	public static String makeSpaceString( int numberOfSpaces)
	{
		String space = "";
		// Builds the string by appending one space at a time; zero or a negative count gives "".
		for ( int i = 0; i < numberOfSpaces; i++)
		{
			space = space + " ";
		}
		return space;
	}

	/**
	 * removeSubstring - Given a string we remove all occurances of a given
	 * substring.
	 *
	 * @param inputString - the given string.
	 * @param substring - the string to remove
	 *
	 * @return String - the new string
	 */
	public static String removeSubstring(String inputString, String substring)
	{
		// If no substring to remove return inputString
		if ((substring == null) || (substring.length() == 0))
		{
			return inputString;
		}
		int index;
		// Searches again from the start after each removal, so pieces that join up are removed
		// too: removing "ab" from "aabb" gives "".
		while ((index = inputString.indexOf( substring)) != -1)
		{
			inputString = inputString.substring( 0, index)
				+ inputString.substring( index + substring.length());
		}
		return inputString;
	}

	/**
	 * Replaces origStr.length() chars at offset with value. Only the length of origStr is used,
	 * not its content.
	 */
	public static String replaceSection(String inputString, int offset, String origStr, String value)
	{
		String outputString = inputString.substring( 0, offset);
		outputString = outputString + value + inputString.substring( offset + origStr.length());
		return outputString;
	}
	
	/**
	 * Replace the chars of 'origBuffer' from 'offset' up to 'offset2' with
	 * 'newStr' and return the new buffer.
	 */
	public static char[] replaceSectionUnequal(char[] origBuffer, int offset, String newStr, int offset2)
	{
		// New length is the kept head plus newStr plus the kept tail; e.g. length 10, offset 2,
		// offset2 5 and "xy" give 2 + 2 + 5 = 9.
		char[] newBuffer = new char[offset+newStr.length()+(origBuffer.length-offset2)];
		System.arraycopy( origBuffer, 0, newBuffer, 0, offset);
		System.arraycopy( newStr.toCharArray(), 0, newBuffer, offset, newStr.length());
		System.arraycopy( origBuffer, offset2, newBuffer, offset+newStr.length(), origBuffer.length-offset2);
		return newBuffer;
	}

	// Replaces ALL occurances of a given substring.
	public static String replaceSubstring(String inputString, String replace, String replaceBy)
	{
		int index, offset = 0;
		// The search resumes after the inserted text, so a replaceBy that contains replace does
		// not loop forever; an empty replace would still loop endlessly, because offset never
		// moves.
		while ((index = inputString.indexOf( replace, offset)) != -1)
		{
			inputString = inputString.substring( 0, index) + replaceBy
				+ inputString.substring( index + replace.length());
			offset = index + replaceBy.length();
		}
		return inputString;
	}
	
	/**
	 * Like replaceSubstring, but only replaces matches that isToken accepts as whole identifiers.
	 */
	public static String replaceSubstringToken(String inputString, String replace, String replaceBy)
	{
		int index, offset = 0;
		while ((index = inputString.indexOf( replace, offset)) != -1)
		{
			if (isToken( inputString, replace, index))
			{
				inputString = inputString.substring( 0, index) + replaceBy
					+ inputString.substring( index + replace.length());
				offset = index + replaceBy.length();
			}
			else
			{
				// When the match is not a token, the search skips past it so the same occurrence
				// is not found again.
				offset = index + replace.length();
			}
		}
		return inputString;
	}

	/**
	 * Given a string and a splitChar, split the string into an array of substrings.
	 */
	public static String[] split( String str, char splitChar)
	{
		int count = 0;
		int nextIndex = str.indexOf( splitChar);
		while (nextIndex >= 0)
		{
			count++;
			nextIndex = str.indexOf( splitChar, nextIndex+1);
		}

		// Now I know the number of splits, create an array and copy.
		String[] arr = new String[count+1];
		nextIndex = 0;
		count = 0;
		int index = str.indexOf( splitChar, nextIndex);
		while (index != -1)
		{
			arr[count] = str.substring( nextIndex, index);
			nextIndex = index+1;
			count++;
			index = str.indexOf( splitChar, nextIndex);
		}
		// The text after the last separator, possibly "", is always the final element.
		arr[count] = str.substring( nextIndex);
		return arr;
	}

	/**
	 * getFormattedDate - Return the current date formatted with
	 * DEFAULT_DATEFORMAT.
	 *
	 * @return String - the current date
	 */
	public static String getFormattedDate()
	{
		// DEFAULT_DATEFORMAT is one shared, public SimpleDateFormat, which is not synchronized
		// internally.
		return DEFAULT_DATEFORMAT.format( new Date());
	}

	/**
	 * Replaces each "{n}" in 'inputString' with values[n].
	 */
	public static String substitute( String inputString, String[] values)
	{
		PatternMatcher matcher = new Perl5Matcher();
		PatternMatcherInput input = new PatternMatcherInput( inputString);
		MatchResult result;
		// Text between matches is copied straight from the matcher's input buffer, beginning at
		// the end of the previous match.
		int outputStartingOffset = input.getBeginOffset();
		char[] buffer = input.getBuffer();
		StringBuffer output = new StringBuffer( inputString.length());

		while (matcher.contains( input, pattern))
		{
			result = matcher.getMatch();
			String group = result.group( 1);
			int index = Integer.parseInt( group);
			output.append( buffer, outputStartingOffset, input.getMatchBeginOffset() - outputStartingOffset);
			output.append( values[index]);
			outputStartingOffset = input.getMatchEndOffset();
		}
		// Copies whatever follows the last match.
		output.append( buffer, outputStartingOffset, input.length() - outputStartingOffset);
		return output.toString();
	}

	// For formatting Date to a String.
	public static SimpleDateFormat DEFAULT_DATEFORMAT =
		new SimpleDateFormat( "E, dd.MMM yyyy hh:mm:ss (z)");

	/**
	 * The braces are kept as the literal delimiters of "{n}"; group 1 holds the digits.
	 */
	private static String regularExpression = "{([0-9]+)}";

	private static Pattern pattern;

	/**
	 * If compiling fails, pattern stays null and the error is only printed.
	 */
	static
	{
		Perl5Compiler compiler = new Perl5Compiler();
		try
		{
			pattern = compiler.compile( regularExpression);
		}
		catch( MalformedPatternException e)
		{
			e.printStackTrace( System.err);
		}
	}
}
