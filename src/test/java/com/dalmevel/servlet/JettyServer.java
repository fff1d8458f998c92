/*
 * JUnit class rule that starts a Jetty server on a free loopback port before a test class and
 * stops it afterwards, sending every path to the one servlet given to the constructor. url and get
 * are only meaningful after before() has run, because the port is read back from the bound
 * connector.
 */
package com.dalmevel.servlet;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.rules.ExternalResource;

/** Embedded Jetty on 127.0.0.1 serving one servlet at every path, for the web tests (a class rule). */
public class JettyServer extends ExternalResource
{
	/**
	 * Port 0 lets the operating system pick a free port, which url reads back.
	 */
	private final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));

	public JettyServer(HttpServlet servlet)
	{
		// SESSIONS turns on HttpSession support, which ServletBaseTest's session values need.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(servlet), "/*");
		server.setHandler(context);
	}

	protected void before() throws Exception
	{
		server.start();
	}

	public String url(String path)
	{
		// The InetSocketAddress constructor gives the server one ServerConnector, so the cast
		// holds; getLocalPort reports the bound port once the server has started.
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path;
	}

	public HttpResponse<String> get(HttpClient client, String path) throws Exception
	{
		return client.send(HttpRequest.newBuilder(URI.create(url(path))).build(), HttpResponse.BodyHandlers.ofString());
	}

	protected void after()
	{
		try
		{
			server.stop();
		}
		catch (Exception e)
		{
			// after() cannot declare a checked exception, so a stop failure is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
