/*
 * Sends hand-built multipart bodies to a servlet in embedded Jetty. The servlet stores the file
 * parts with UploadParser in a temporary directory and replies with the file count, the total
 * size, and the "second" field's stored name, size and contents. An UploadException becomes a 400
 * reply. JUnit runs @BeforeClass inside the class rule, so the directory is set after the server
 * starts but before any request reads it.
 */
package com.dalmevel.servlet.upload;

import static org.junit.Assert.*;

import com.dalmevel.servlet.JettyServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/** Multipart POSTs to a servlet in embedded Jetty that reads them with UploadParser. */
public class UploadParserTest
{
	/**
	 * Shared with the servlet, which reads it on each request.
	 */
	private static File directory;

	public static class UploadServlet extends HttpServlet
	{
		protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			try
			{
				FilesUploaded files = UploadParser.parse(request, directory);
				FileUploaded second = files.getFieldNamed("second");
				response.getWriter().print(files.getCount() + "|" + files.getSize() + "|" + second.getFile().getName()
					+ "|" + second.getSize() + "|" + new String(Files.readAllBytes(second.getFile().toPath())));
			}
			catch (UploadException e)
			{
				response.sendError(400, e.getMessage());
			}
		}
	}

	@ClassRule
	public static final JettyServer jetty = new JettyServer(new UploadServlet());

	@BeforeClass
	public static void start() throws Exception
	{
		directory = Files.createTempDirectory("uploads").toFile();
	}

	private static HttpResponse<String> post(String contentType, String body) throws Exception
	{
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(jetty.url("/upload")))
			.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
			HttpResponse.BodyHandlers.ofString());
	}

	private static String part(String field, String filename, String content)
	{
		// Every part opens with "--XyZ" to match the boundary parameter; a null filename gives a
		// plain field with no filename or Content-Type, while an empty filename still gives the
		// filename attribute.
		return "--XyZ\r\nContent-Disposition: form-data; name=\"" + field + "\""
			+ (filename == null ? "" : "; filename=\"" + filename + "\"\r\nContent-Type: text/plain") + "\r\n\r\n" + content + "\r\n";
	}

	@Test
	public void multipartFilesAreStoredAndCounted() throws Exception
	{
		HttpResponse<String> response = post("multipart/form-data; boundary=XyZ",
			part("first", "a.txt", "12345") + part("note", null, "not a file") + part("second", "C:\\docs\\b.txt", "abc") + "--XyZ--\r\n");
		// Three parts but a count of 2, because the "note" part has no filename; size 8 is the 5
		// bytes of "12345" plus the 3 bytes of "abc"; the Windows path "C:\docs\b.txt" is expected
		// to be stored as just "b.txt".
		assertEquals("2|8|b.txt|3|abc", response.body());
		assertTrue(new File(directory, "a.txt").isFile());
	}

	@Test
	public void emptyFileFieldIsSkipped() throws Exception
	{
		HttpResponse<String> response = post("multipart/form-data; boundary=XyZ",
			part("first", "", "") + part("second", "b.txt", "abc") + "--XyZ--\r\n");
		// The part with an empty filename and no content is not counted, leaving one file of 3
		// bytes.
		assertEquals("1|3|b.txt|3|abc", response.body());
	}

	@Test
	public void plainPostIsRefused() throws Exception
	{
		// A non-multipart content type is expected to make parse throw UploadException, which the
		// servlet turns into 400.
		assertEquals(400, post("application/x-www-form-urlencoded", "a=1").statusCode());
	}

	@Test
	public void missingStoredFileCannotBeSized() throws Exception
	{
		try
		{
			FilesUploaded files = new FilesUploaded();
			// getSize must read each stored file's length; "gone.txt" was never written, and the
			// test expects an IOException.
			files.addFile(new FileUploaded("gone", new File(directory, "gone.txt")));
			files.getSize();
			fail();
		}
		catch (IOException expected)
		{
		}
	}
}
