/*
 * Drives an IMAP administration session over one socket. The constructor connects, reads the
 * greeting, upgrades to TLS with STARTTLS and logs in. After that, each public method sends one
 * tagged command and reports whether the server answered OK. sendCommand numbers every command
 * from a shared counter, and readResponse reads lines until the matching tag, passing untagged
 * lines to the QUOTA parser, which sets the quota field that getQuota returns. The last status
 * text is left in response, and close logs out and releases the streams.
 */
package com.dalmevel.imap.cyrus;

import com.dalmevel.imap.Quota;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Administrator
{
	public  Administrator(String host, String user, String password)
		throws UnknownHostException, ConnectException, IOException
	{
		// Built before connecting, so a user or password containing CR, LF or NUL fails in quote
		// before any socket is opened.
		String login = "login " + quote(user) + " " + quote(password);

		// IMAP port 143; the session switches to TLS with STARTTLS before the login line is sent.
		_socket = new Socket(host, 143);
		// Each read blocks for at most 2000 ms and then throws SocketTimeoutException, which the
		// catch below turns into a close and a rethrow.
		_socket.setSoTimeout(2000);
		out =
			new PrintWriter(_socket.getOutputStream(),true);
			
		in =
		new BufferedReader(
			new InputStreamReader(_socket.getInputStream()));	
		// Set before the greeting is read, so that close on any failure below also sends a logout.
		_connected = true;	
		
		try
		{
			// The greeting is read with tag "*", which makes readResponse accept the untagged line
			// itself as the answer; "* OK ready" returns true.
			if (!readResponse("*"))
			{
				close();
				throw new ConnectException("Unexpected greeting from IMAP:" +
						response);
				}

			if (!sendCommand("starttls"))
			{
				close();
				throw new ConnectException("No TLS from IMAP:" + response);
			}
			// The handshake checks the server's certificate and that it names the host.
			SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
				.createSocket(_socket, host, 143, true);
			SSLParameters params = tls.getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			tls.setSSLParameters(params);
			tls.startHandshake();
			// From here on, all traffic goes through the TLS socket; the plain streams are
			// replaced rather than closed, because closing them would close the socket under the
			// TLS layer.
			_socket = tls;
			out = new PrintWriter(_socket.getOutputStream(), true);
			in = new BufferedReader(new InputStreamReader(_socket.getInputStream()));

			// Sent only after the handshake, so the quoted credentials travel over the encrypted
			// channel.
			if (!sendCommand(login) )
			{
				close();
				throw new ConnectException("Unexpected response from IMAP:" + 
					response);
			}
		}
		catch (IOException ex)
		{
			// A read timeout or a failed handshake still releases the socket.
			close();
			throw ex;
		}
	}
	/**
	 * setACL sets the access control list of a mailbox. Rights:
	 * r: 	read
	 * i:	insert
	 * l:	lookup
	 * d:	delete
	 * a:	administer
	 * c:	create
	 * s:	seen
	 * w:	write
	 * p:	post
	 * @param mailbox
	 * @param authUser
	 * @param ACL
	 */
	public boolean setACL(
		String mailbox,
		String authUser,
		String ACL)
		throws IOException
	{
		// For mailbox box, user u and rights lrs this sends a line such as 2 setacl "box" "u"
		// "lrs".
		return sendCommand("setacl " + quote(mailbox) + " " +
			quote(authUser) + " " + quote(ACL));
	}
	
	public boolean setQuota(String mailbox, long quota)
		throws IOException
	{
		return sendCommand("setquota " + quote(mailbox) + " (storage "
			+ quota + ")");
	}
	
	public Quota getQuota(String mailbox)
		throws IOException
	{
		// The returned value is the field set by the last untagged QUOTA line parsed on this
		// connection, which the server sends before its tagged OK; it stays null until such a line
		// arrives.
		if (!sendCommand("getquota " + quote(mailbox)))
			return null;
		else	
			return quota;
	}

	private boolean readResponse(String tag) throws IOException
	{
		String r;
		for(;;)
		{
			r = in.readLine();
			if (r == null)
			{
				response = "Null line from server";
				return false;
			}
		
			StringTokenizer s =
				new StringTokenizer(r, " ");
			if (!s.hasMoreTokens())
			{
				response = "Null line from server";
				return false;
			}
			String rtag = s.nextToken();
			// While a numbered tag is awaited, untagged lines are parsed and skipped; when the
			// awaited tag is "*" itself, the untagged line is the answer.
			if (rtag.equals("*") && !tag.equals("*"))
			{
				unTagged(s);
				continue;
			}
			
			// Any other tag means the line does not answer this command, so the whole line is kept
			// in response and the call fails.
			if (!rtag.equals(tag))
			{
				response = "Out of sequence:" + r;
				return false;
			}
			if (!s.hasMoreTokens())
			{
				response = "Short response from server:" + r;
				return false;
			}
			String ok = s.nextToken();
			// Only OK counts as success; NO and BAD both give false, with the server's text still
			// stored in response.
			boolean result = ok.equalsIgnoreCase("OK");
			try 
			{
				// Switching the delimiter to CR returns the rest of the line with its leading
				// space, so for "3 OK Completed" response becomes " Completed".
				response = s.nextToken("\r");
			}
			catch (NoSuchElementException ex)
			{
				// A bare "3 OK" has nothing after the status, so response is set to the empty
				// string.
				response = "";
			}
			
			return result;
		}
	}
	
	private static String quote(String s)
	{
		// Wraps s in double quotes and puts a backslash before each quote or backslash, so a"b
		// becomes "a\"b".
		StringBuffer b = new StringBuffer(s.length() + 2);
		b.append('"');
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\r' || c == '\n' || c == '\0')
				throw new IllegalArgumentException(
					"Invalid character in IMAP string");
			if (c == '"' || c == '\\')
				b.append('\\');
			b.append(c);
		}
		b.append('"');
		return b.toString();
	}

	private boolean sendCommand(String command)
		throws IOException
	{
		// The prefix increment makes the first tag 1, and each later command gets the next number,
		// which readResponse must see echoed.
		out.print(++seq + " " + command +"\r\n");
		out.flush();
		if (readResponse(Integer.toString(seq)))
			return true;
		else
			return false;
	}
	
	private void unTagged(StringTokenizer s)
	{
		if (!s.hasMoreTokens())
			return;
		String tag = s.nextToken();
		if (tag.equalsIgnoreCase("quota"))
			untaggedQuota(s);
	}
	
	private void untaggedQuota(StringTokenizer s)
	{
		//skip over the name of the quota
		if (!s.hasMoreTokens())
			return;
		// Switches the delimiters to space and parentheses and skips the quota root; for "* QUOTA
		// root (STORAGE 120 1000)" the tokens left are STORAGE, 120 and 1000.
		String t1 = s.nextToken(" ()");
		// With fewer than three tokens left there is no storage triple, and the quota field keeps
		// its previous value.
		if (s.countTokens() < 3)
			return;
			
		t1 = s.nextToken();
		if (!t1.equalsIgnoreCase("storage"))
			return;
			
		t1 = s.nextToken();
		String t2 = s.nextToken();
		try 
		{
			// A non-numeric count is ignored by the empty catch, leaving the previous quota in
			// place.
			long used = Long.parseLong(t1);
			long max = Long.parseLong(t2);
			quota = new Quota(used, max);
		}
		catch (NumberFormatException ex)
		{
		}
	}
		
	public void close()
	{
		// Each step checks its field and then clears it, so a second call does nothing.
		if (_connected)
		{
			// The logout uses the next tag and is written without waiting for the server's reply.
			out.println(++seq + " logout\r");
			out.flush();
			_connected = false;
		}
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (IOException ex)
			{
			}
			in = null;
		}
		
		if (out != null)
		{
			out.close();
			out = null;
		}
		if (_socket != null)
		{
			try
			{
				_socket.close();
			}
			catch (IOException ex)
			{
			}
			_socket = null;
		}
		
	}
	
	/** Create a mailbox. */
	public boolean addMailBox(String mailbox)
		throws IOException
		{
		return sendCommand("create " + quote(mailbox));
		}
		
	/** Delete a mailbox. */
	public boolean deleteMailBox(String mailbox)
		throws IOException
		{
		return sendCommand("delete "+  quote(mailbox));
		}
	
		
	private boolean _connected = false;
	private Socket _socket;
	private BufferedReader in;
	private PrintWriter out;
	/**
	 * Last quota parsed from an untagged QUOTA line; it is shared by every command on this
	 * connection.
	 */
	private Quota quota;
	public String response;		// The last server response string.
	private int seq = 0;
}
