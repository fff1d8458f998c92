/*
 * Checks Base64 through ServletHelper: a known encoding, a round trip, empty input, and refusal of
 * text that isn't Base64. It also covers reading a cookie whose value is not Base64.
 */
package com.dalmevel.codec;

import static org.junit.Assert.*;

import com.dalmevel.servlet.ServletHelper;

import javax.servlet.http.Cookie;

import org.junit.Test;

/** Base64 as the servlet helpers use it. */
public class Base64Test
{
	@Test
	public void encodesAndDecodesText() throws Exception
	{
		assertEquals("QWxhZGRpbjpvcGVuIHNlc2FtZQ==", ServletHelper.encode("Aladdin:open sesame"));
		// Non-ASCII text and the characters + / ? must survive an encode and decode round trip.
		assertEquals("José: a+b/c?", ServletHelper.decode(ServletHelper.encode("José: a+b/c?")));
		assertEquals("", ServletHelper.decode(""));
	}

	@Test
	public void textThatIsNotBase64IsRefused() throws Exception
	{
		try
		{
			ServletHelper.decode("not base64!");
			fail();
		}
		catch (Base64FormatException expected)
		{
		}
		try
		{
			// A cookie whose value isn't Base64 makes getCookieValue throw Base64FormatException.
			// A null cookie array gives null instead.
			ServletHelper.getCookieValue("c", new Cookie[] { new Cookie("c", "%%") });
			fail();
		}
		catch (Base64FormatException expected)
		{
		}
		assertNull(ServletHelper.getCookieValue("c", null));
	}
}
