/*
 * Checks ServletBase's cookie and session helpers across three requests from one HttpClient. Its
 * CookieManager keeps both the cookies and the session cookie between requests, so the calls must
 * run in the order /set, /get, /remove. AccountServlet joins its results with '|'. On any
 * exception it writes the exception text instead, so a failure shows up in the body the test
 * compares.
 */
package com.dalmevel.servlet;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.ClassRule;
import org.junit.Test;

/** A servlet extending ServletBase, in embedded Jetty. */
public class ServletBaseTest
{
	public static class AccountServlet extends ServletBase
	{
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			StringBuffer out = new StringBuffer();
			String step = request.getPathInfo();
			try
			{
				if (step.equals("/set"))
				{
					// The test expects the value with a non-ASCII letter to appear in Set-Cookie
					// in ServletHelper.encode form and to come back decoded on /get; 600 is passed
					// as the cookie's lifetime.
					setCookie("user", "José", request.getCookies(), response, 600);
					response.addCookie(new LongLivedCookie("remember", "yes"));
					setSessionValue("x", "plain", request);
					// A value stored under scope "form" is kept apart from the plain "x"; /get
					// expects "scoped" from the scoped read.
					setSessionValue("form", "x", "scoped", request);
					out.append(isWar(getServletContext())).append('|').append(getLoggedIn(request));
				}
				else if (step.equals("/get"))
				{
					// The empty scope is expected to read the same value as the unscoped "x", so
					// the body ends "|plain".
					out.append(getCookieValue("user", request.getCookies())).append('|')
						.append(getSessionValue("x", request)).append('|')
						.append(getSessionValue("form", "x", request)).append('|')
						.append(getSessionValue("", "x", request));
				}
				else
				{
					// Removing the plain "x" is expected to leave the form-scoped "x", giving
					// "null|scoped".
					removeSessionValue("x", request);
					out.append(getSessionValue("x", request)).append('|').append(getSessionValue("form", "x", request));
				}
			}
			catch (Exception e)
			{
				out.append(e);
			}
			// The /get body carries é, so the UTF-8 charset is needed for the client's decoding to
			// match the expected string.
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().print(out);
		}
	}

	@ClassRule
	public static final JettyServer jetty = new JettyServer(new AccountServlet());

	@Test
	public void cookiesAndSessionValuesSurviveToTheNextRequest() throws Exception
	{
		HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		HttpResponse<String> set = jetty.get(client, "/set");
		assertEquals("true|false", set.body());
		String cookies = String.join("\n", set.headers().allValues("Set-Cookie"));
		assertTrue(cookies, cookies.contains("user=" + ServletHelper.encode("José")));
		// (?s) lets .* cross the newlines that join the headers; 31536000 seconds is 365 days, the
		// max age expected from LongLivedCookie.
		assertTrue(cookies, cookies.matches("(?s).*remember=yes;.*Max-Age=31536000.*"));

		assertEquals("José|plain|scoped|plain", jetty.get(client, "/get").body());
		assertEquals("null|scoped", jetty.get(client, "/remove").body());
	}
}
