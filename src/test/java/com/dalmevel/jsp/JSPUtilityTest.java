/*
 * Tests JSPUtility's request helpers, URL insertion and link processing through a servlet run in
 * embedded Jetty. FormServlet chooses its branch by the path after the servlet mapping. The tests
 * reach it through the shared class-rule server, whose port is known only once it starts, so every
 * URL is built with jetty.url at call time. The /insert branch fetches /page from the same server
 * while it is still handling a request, so Jetty must serve two requests at once. The last test
 * calls processLinks from four threads to check that concurrent results stay apart.
 */
package com.dalmevel.jsp;

import static org.junit.Assert.*;

import com.dalmevel.servlet.JettyServer;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.ClassRule;
import org.junit.Test;

/** JSPUtility called from a servlet in embedded Jetty. */
public class JSPUtilityTest
{
	public static class FormServlet extends HttpServlet
	{
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			if (request.getPathInfo().equals("/page"))
			{
				response.getWriter().print("<p>page</p>");
			}
			else if (request.getPathInfo().equals("/insert"))
			{
				// While handling /insert, the servlet reads its own /page through the running
				// server; with true, the test expects a base tag naming that URL before the
				// contents.
				JSPUtility.insertURLContents(new URL(jetty.url("/page")), response.getWriter(), true);
			}
			else
			{
				// For "/form?b=&c=3&list=x,,y;z" the test expects "a,b,d|[x, y, z]": a and d are
				// absent and b is empty, so all three count as blank, and list is split on both
				// ',' and ';' with the empty piece dropped.
				response.getWriter().print(JSPUtility.getBlankParameters(request, new String[] { "a", "b", "c", "d" }, ",")
					+ "|" + JSPUtility.getParameterAsList(request, "list", ",;"));
			}
		}
	}

	/**
	 * One server is started before this class's tests and stopped after them; doGet reads this
	 * static field to build the /page URL.
	 */
	@ClassRule
	public static final JettyServer jetty = new JettyServer(new FormServlet());

	@Test
	public void blankFieldsAndDelimitedParameter() throws Exception
	{
		HttpClient client = HttpClient.newHttpClient();
		assertEquals("a,b,d|[x, y, z]", jetty.get(client, "/form?b=&c=3&list=x,,y;z").body());
		assertEquals("null|[]", jetty.get(client, "/form?a=1&b=2&c=3&d=4").body());
	}

	@Test
	public void insertsAUrlsContentsAfterItsBase() throws Exception
	{
		assertEquals("<base href=" + jetty.url("/page") + ">\n<p>page</p>",
			jetty.get(HttpClient.newHttpClient(), "/insert").body());
		StringWriter writer = new StringWriter();
		JSPUtility.insertURLContents(new URL(jetty.url("/page")), writer);
		assertEquals("<p>page</p>", writer.toString());
	}

	@Test
	public void escapesThenTurnsLinksIntoAnchors() throws Exception
	{
		assertEquals("see <a href=\"http://x.org/?a=1&amp;b\" target=_blank>http://x.org/?a=1&amp;b</a> &lt;i&gt;",
			JSPUtility.escapeAndProcessLinks("see http://x.org/?a=1&b <i>", true));
		// Without the boolean argument the anchor is expected to have no target attribute.
		assertEquals("mail <a href=\"mailto:a@b.c\">mailto:a@b.c</a>", JSPUtility.escapeAndProcessLinks("mail mailto:a@b.c"));
		assertEquals("", JSPUtility.htmlEscape(null));
		assertEquals("&lt;&#233;&gt;", JSPUtility.htmlEscape("<é>", "UTF-8"));
	}

	@Test
	public void linksOfRequestsAtTheSameTimeDoNotMix() throws Exception
	{
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<>();
		// Each task uses its own host, so output carrying another thread's link fails the equality
		// check; 2000 calls per task make overlapping calls likely.
		for (int t = 0; t < 4; t++)
		{
			String link = "http://host" + t + ".org/";
			results.add(pool.submit(() -> {
				for (int i = 0; i < 2000; i++)
					if (!JSPUtility.processLinks("a " + link + " b").equals("a <a href=\"" + link + "\">" + link + "</a> b"))
						return false;
				return true;
			}));
		}
		// get waits for each task and rethrows any exception it threw.
		for (Future<Boolean> result : results)
			assertTrue(result.get());
		pool.shutdown();
	}
}
