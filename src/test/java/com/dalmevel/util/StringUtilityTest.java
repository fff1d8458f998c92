/*
 * Checks StringUtility's helpers by expected values. It covers HTML escaping with a short or full
 * entity set and bounded copying into a char array. It also covers message formatting and index
 * substitution, substring insertion, removal and replacement, and splitting and counting.
 */
package com.dalmevel.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilityTest
{
	@Test
	public void htmlEscapeShortAndFullSets()
	{
		assertEquals("&ntilde;&ntilde;", StringUtility.htmlEscape("ññ", true));
		assertEquals("&ntilde;&ograve;&ntilde;", StringUtility.htmlEscape("ñòñ"));
		// With true, '<' and '>' pass through unchanged, é becomes &#233; and the right double
		// quote U+201D becomes &quot;; the one-argument form also escapes <, >, " and &.
		assertEquals("<&#233;&quot;>", StringUtility.htmlEscape("<é\u201d>", true));
		assertEquals("&lt;a href=&quot;x&quot;&gt;&#233; &amp; &ouml;&lt;/a&gt;", StringUtility.htmlEscape("<a href=\"x\">é & ö</a>"));
	}

	@Test
	public void appendStringFillsTheArrayButNoMore()
	{
		char[] buffer = new char[10];
		assertEquals(4, StringUtility.appendString(buffer, 6, "abcd"));
		assertEquals("abcd", new String(buffer, 6, 4));
		// "abcd" fits exactly in the 10 - 6 = 4 free chars and returns 4; "abcde" needs 5, so 0 is
		// returned.
		assertEquals(0, StringUtility.appendString(buffer, 6, "abcde"));
	}

	@Test
	public void messageFormatAndSubstitution()
	{
		assertEquals("a y b", StringUtility.format("{0} y {1}", "a", "b"));
		assertEquals("1-2-3-4", StringUtility.format("{0}-{1}-{2}-{3}", new Object[] { "1", "2", "3", "4" }));
		assertEquals("b-a-b!", StringUtility.substitute("{1}-{0}-{1}!", new String[] { "a", "b" }));
	}

	@Test
	public void insertRemoveAndReplace()
	{
		assertEquals("heXXllo", StringUtility.insertString("hello", "XX", 2));
		// Removal is expected to repeat on its result: "aabb" becomes "ab", then "".
		assertEquals("", StringUtility.removeSubstring("aabb", "ab"));
		// Inserted text is not scanned again, so replacing "a" with "aa" ends after one pass.
		assertEquals("aa.aa", StringUtility.replaceSubstring("a.a", "a", "aa"));
		// Only whole tokens are replaced: "name" after a dot or inside "name2" stays, while "name"
		// before ".y" is replaced.
		assertEquals("x a.name name2 x.y", StringUtility.replaceSubstringToken("name a.name name2 name.y", "name", "x"));
		assertEquals("abXYef", StringUtility.replaceSection("abcdef", 2, "cd", "XY"));
		// Chars from index 2 up to 5, "cde", are replaced by "XYZ".
		assertEquals("abXYZf", new String(StringUtility.replaceSectionUnequal("abcdef".toCharArray(), 2, "XYZ", 5)));
	}

	@Test
	public void splitAndCounts()
	{
		// Empty fields are kept, the trailing one included, unlike String.split.
		assertArrayEquals(new String[] { "a", "", "b", "" }, StringUtility.split("a,,b,", ','));
		assertArrayEquals(new String[] { "abc" }, StringUtility.split("abc", ','));
		assertEquals(3, StringUtility.getCharCount("banana", 'a'));
		assertEquals("   ", StringUtility.makeSpaceString(3));
	}
}
