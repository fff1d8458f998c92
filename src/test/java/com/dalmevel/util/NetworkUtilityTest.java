/*
 * Tests NetworkUtility's text and byte fetches against embedded Jetty. TextServlet replies with
 * two CRLF-separated lines, and /secret answers 401 unless Basic credentials match a fixed pair.
 * The last test reads a local file URL 100 times per method and counts the process's open
 * descriptors to check that each read closes what it opens.
 */
package com.dalmevel.util;

import static org.junit.Assert.*;

import com.dalmevel.servlet.JettyServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.ClassRule;
import org.junit.Test;

/** NetworkUtility against embedded Jetty on 127.0.0.1; /secret wants HTTP Basic auth. */
public class NetworkUtilityTest
{
	public static class TextServlet extends HttpServlet
	{
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			// Basic credentials are "user:password" in Base64, compared with the whole
			// Authorization header.
			String expected = "Basic " + Base64.getEncoder().encodeToString("ana:s3cr3t".getBytes("UTF-8"));
			if (request.getPathInfo().equals("/secret") && !expected.equals(request.getHeader("Authorization")))
				response.sendError(401);
			else
				response.getWriter().print("line one\r\nline two");
		}
	}

	@ClassRule
	public static final JettyServer jetty = new JettyServer(new TextServlet());

	@Test
	public void fetchesTextBytesAndStream() throws Exception
	{
		// getUrlContents is expected to return each line ending in '\n', turning CRLF into LF and
		// adding a final newline; getURLData returns the raw bytes unchanged.
		assertEquals("line one\nline two\n", NetworkUtility.getUrlContents(jetty.url("/text")));
		assertEquals("line one\r\nline two", new String(NetworkUtility.getURLData(jetty.url("/text")), "UTF-8"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		NetworkUtility.getURLData(jetty.url("/text"), out);
		// 18 bytes is 8 for "line one", 2 for CRLF and 8 for "line two".
		assertEquals(18, out.size());
	}

	@Test
	public void sendsBasicAuthAndGivesNullWhenRefused() throws Exception
	{
		assertEquals("line one\nline two\n", NetworkUtility.getUrlContents(jetty.url("/secret"), "ana", "s3cr3t"));
		// A 401 is expected to give null rather than an exception, both with a wrong password and
		// for a byte fetch without credentials.
		assertNull(NetworkUtility.getUrlContents(jetty.url("/secret"), "ana", "wrong"));
		assertNull(NetworkUtility.getURLData(jetty.url("/secret")));
	}

	@Test
	public void closesWhatItReads() throws Exception
	{
		File file = File.createTempFile("network", ".txt");
		Files.writeString(file.toPath(), "text");
		String url = file.toURI().toString();
		// /proc/self/fd lists this process's open file descriptors on Linux.
		File descriptors = new File("/proc/self/fd");
		int before = descriptors.list().length;
		for (int i = 0; i < 100; i++)
			assertEquals("text\n", NetworkUtility.getUrlContents(url));
		// The margin of 50 allows for descriptors other threads open meanwhile; 100 unclosed reads
		// would exceed it.
		assertTrue("text reads left files open", descriptors.list().length - before < 50);
		before = descriptors.list().length;
		for (int i = 0; i < 100; i++)
			assertEquals(4, NetworkUtility.getURLData(url).length);
		assertTrue("byte reads left files open", descriptors.list().length - before < 50);
		file.delete();
	}
}
