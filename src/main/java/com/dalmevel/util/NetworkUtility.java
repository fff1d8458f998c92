package com.dalmevel.util;

import com.dalmevel.codec.Base64Encoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
* Utility class that contains some helper methods for networking operations.
*/

public class NetworkUtility {

	/**
	* Returns the contents of a URL as a string.  This method is tightly
	* tied to downloading text data.  It uses a BufferedReader + InputStreamReader
	* to get the data from the connection.
	*
	* @param uc		URLConnection where the content is coming from
	* @return			A String composed of the connections contents.  If any exceptions occur, this method returns null.
	*/
	private static String getURLContents(URLConnection uc) {
		
		InputStream is = null;

		try {
			// Read back the contents:
			is = uc.getInputStream();
			// Decodes with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = reader.readLine();
			StringBuffer sb = new StringBuffer();
			while (line != null) {
				// Every line, including the last, ends with "\n" whatever the server used, so the
				// result may differ from the raw body.
				sb.append(line).append("\n");
				line = reader.readLine();
			}
			return sb.toString();
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
			return null;
		} finally {
			// Closing the stream releases the connection, also when the read fails part way.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
				}
			}
		}
	}
	
	/**
	* Grabs data from the url specified in urlStr.  The data is written to 
	* the passed in outputStream.  This method throws exceptions as they occur.
	* This is useful for binary transfers.
	*
	* @param urlStr			String representation of the url to get.
	* @param outputStream		OutputSteram data will be written to
	* @exception IOException	thrown if there is a problem communicating with the server
	*/
	public static void getURLData(String urlStr, OutputStream outputStream) throws IOException {

		URL url = new URL(urlStr);
		URLConnection uc = url.openConnection();

		InputStream is = uc.getInputStream();
		byte[] bytes = new byte[4096];
		int read = 0;
		// Copies in 4096-byte chunks until end of stream; the output stream is left open for the
		// caller, and the connection's stream is closed also when a write throws.
		try {
			while ((read = is.read(bytes)) > 0) {
				outputStream.write(bytes, 0, read);
			}
		} finally {
			is.close();
		}
	}
	
	/**
	* Returns a byte array of the data resulting from the url specified in urlStr.
	*
	* @param urlStr			String representation of the url to get.
	* @return					byte[] of the resulting data or null if there were any exceptions
	*/
	public static byte[] getURLData(String urlStr) {
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			getURLData(urlStr, bos);
			return bos.toByteArray();
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 *	Returns the text contents of the specified urlStr as a String.
	 *
	 * @param urlStr	String representation of the source of the data
	 * @return		String containing the URL contents of the passed in urlStr or null if there are any exceptions. 
	 */
	public static String getUrlContents(String urlStr) {
		
		try {
			URL url = new URL(urlStr);
			URLConnection uc = url.openConnection();
			return getURLContents(uc);

		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 *	Returns the contents of the specified urlStr (using the http protocol) as a String.
	 * The user is authenticated using the passed in username and password.
	 *
	 * @param urlStr	String representation of the source of the data
	 * @param username	String representing the username for authentication
	 * @param password	String representing the password for authentication
	 * @return		String containing the URL contents of the passed in urlStr or null if there are any exceptions. 
	 */
	public static String getUrlContents(String urlStr, String username, String password) {

		try {
			URL u = new URL(urlStr);
			URLConnection uc = u.openConnection();
			// HTTP Basic credentials are base64 of "username:password"; a colon in the username
			// would make the split ambiguous.
			Base64Encoder enc = new Base64Encoder(username + ":" + password);
			uc.setRequestProperty("Authorization", "Basic " + enc.processString());
			
			return getURLContents(uc);

		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
			return null;
		}
	}


	/// For testing!
	public static void main(String args[]) {
		String s = NetworkUtility.getUrlContents("https://portal.example/portal/newLogin/loginnuevo.jsp?j_username=USERNAME&j_password=PASSWORD");
		System.out.println("s->" + s);
	}
}
