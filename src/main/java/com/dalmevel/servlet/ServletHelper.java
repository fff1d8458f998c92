package com.dalmevel.servlet;

import com.dalmevel.codec.Base64Decoder;
import com.dalmevel.codec.Base64Encoder;
import com.dalmevel.codec.Base64FormatException;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletHelper {

	private static final String SCOPE_DELIMITER = ".";
	private static final String WEB_APP_NAME = "dalmevel";

	/**
	 * This method encodes the passed string into a BASE64 encoded string and
	 * return it to the caller.
	 * 
	 * @param aString
	 *            The target string to be encoded.
	 * @return The encoded String.
	 */
	public static String encode(String aString) {
		// Cookie values pass through this Base64 encoder before storage.
		Base64Encoder encoder = new Base64Encoder(aString);
		return encoder.processString();
	}

	/**
	 * This method decodes the passed BASE64 encoded string and retums it to the
	 * caller.
	 * 
	 * @param aString
	 *            The BASE64 encoded target string to be decode.
	 * @return The decoded String.
	 * @exception Base64FormatException
	 *                The string contains an illegal decode sequence; it is not a
	 *                proper BASE 64 encoded string.
	 */
	public static String decode(String aString) throws Base64FormatException {
		Base64Decoder decoder = new Base64Decoder(aString);
		return decoder.processString();
	}

	/**
	 * Determine it the web application is installed as a .war file.
	 * 
	 * @param ctx
	 *            The servlet context currently executing the web application.
	 */
	public static boolean isWar(ServletContext ctx) {
		boolean isWar = false;
		// A null real path is taken to mean the application is deployed as an unexpanded archive.
		if (null == ctx.getRealPath("/")) {
			isWar = true;
		}
		return isWar;
	}

	/**
	 * Determine if the user is logged in.
	 * 
	 * @param aRequest
	 *            The request to be interrogated.
	 * @return true if the user is logged on.
	 */
	public static boolean getLoggedIn(HttpServletRequest aRequest) {

		boolean loggedIn = false;
		String uN = aRequest.getRemoteUser();
		// The username is null if not logged in
		if (uN == null || uN.length() < 1) {
			loggedIn = false;
		}
		else {
			loggedIn = true;
		}
		return loggedIn;
	}

	/**
	 * This method finds a cookie in an array of cookies contained in a
	 * servletRequest object.
	 * 
	 * @param aName
	 *            The name of the cookie to be found.
	 * @param someCookies
	 *            The array of cookies.
	 * @return The found cookie or null if no cookie is found.
	 */
	public static Cookie findCookie(String aName, Cookie[] someCookies) {
		Cookie findIt = null;
		// A null array, as returned when a request has no cookies, gives null instead of an
		// exception.
		if (someCookies != null) {
			int len = someCookies.length;
			for (int i = 0; i < len; i++) {
				Cookie thisCookie = someCookies[i];
				// Returns the first cookie whose name matches. A null aName never matches, and the
				// comparison is case-sensitive.
				if (thisCookie.getName().equals(aName)) {
					findIt = thisCookie;
					break;
				}
			}// for
		}
		return findIt;
	}

	/**
	 * This method utilized the cookie methods to update (or create) and
	 * store the named cookie.
	 * 
	 * @param aName
	 *            The name of the cookie.
	 * @param aValue
	 *            The new value of the cookie.
	 * @param someCookies
	 *            The set of cookies from the servletRequest object.
	 * @param aResponse
	 *            The servletResponse object to which the updated cookie is to
	 *            be written.
	 * @param aMaxAge
	 *            The max age of the cookie in 1 second increments.
	 */
	public static void setCookie(String aName, String aValue,
			Cookie[] someCookies, HttpServletResponse aResponse, int aMaxAge) {

		// Update the cookie or create it...
		Cookie c = findCookie(aName, someCookies);
		// The found cookie is reused, so its path and domain settings carry over to the response
		// cookie.
		if (c != null) {
			c.setValue(encode(aValue));
		}
		else {
			c = new Cookie(aName, encode(aValue));
		}
		// With a max age of 0 the browser deletes the cookie, and a negative age makes it last
		// only for the session.
		c.setMaxAge(aMaxAge);
		aResponse.addCookie(c);

	}

	/**
	 * This method returns the value of the named cookie (the decoded value).
	 * 
	 * @param aName
	 *            The name of the cookie.
	 * @param someCookies
	 *            The set of cookies from the servletRequest object.
	 * @return The value of the value in the cookie (the decoded value).
	 * @exception Base64FormatException
	 *                The value is invalid (not a BASE64 encoded string).
	 */
	public static String getCookieValue(String aName, Cookie[] someCookies)
			throws Base64FormatException {

		String s = null;
		Cookie c = findCookie(aName, someCookies);
		if (c != null) {
			// Reverses the encoding done in setCookie; a cookie written by any other means may
			// fail to decode.
			s = decode(c.getValue());
		}
		return s;
	}

	/**
	 * This method returns the value associated with a Session attribute. This
	 * is an alias for the HttpServletSession method getAttribute().
	 * 
	 * @param aName
	 *            The name of the session attribute.
	 * @param aRequest
	 *            The request that was made to the servlet.
	 * @return The session attribute that was assigned to the name.
	 */
	public static Object getSessionAttribute(String aName,
				HttpServletRequest aRequest) {
	
		// Qualified like every other session accessor here, so it reads values stored by
		// setSessionAttribute.
		return aRequest.getSession().getAttribute(qualifiedName(aName, aRequest));
	
	}
	
	/**
	 * This method returns the value associated with a Session attribute. This
	 * is an alias for the HttpServletSession method getAttribute().
	 * 
	 * @param aName
	 *            The name of the session attribute.
	 * @param aRequest
	 *            The request that was made to the servlet.
	 * @return The session attribute that was assigned to the name.
	 */
	public static Object getSessionAttribute(String scopeName, String aName,
			HttpServletRequest aRequest) {
		
		Object r = null;
		
		if (scopeName == null ||
			scopeName.length() == 0) {
			
			// The session is created if it is missing, because getSession() is called with no
			// argument.
			r = aRequest.getSession().getAttribute(qualifiedName(aName, aRequest));
		}
		else {
			if (aName != null &&
				aName.length() > 0) {

				// Example: scope "form" and name "user" read the key "dalmevel.form.user".
				r = aRequest.getSession().getAttribute(
						qualifiedName(scopeName + SCOPE_DELIMITER + aName, aRequest));
			}
		}
		return r;
	}
		
	
	/**
	 * This method sets the value of a session attribute. This is an alias for
	 * the HttpServletSession method setAttribute().
	 * 
	 * @param aName
	 *            The name of the session attribute.
	 * @param aRequest
	 *            The request that was made to the servlet.
	 */
	public static void setSessionAttribute(String aName, Object aValue,
			HttpServletRequest aRequest) {

		// getSession() creates the session if it does not yet exist.
		aRequest.getSession().setAttribute(qualifiedName(aName, aRequest), aValue);
	}

	/**
	 * This method sets the value of a session attribute. This is an alias for
	 * the HttpServletSession method setAttribute().
	 * 
	 * @param aName
	 *            The name of the session attribute.
	 * @param aRequest
	 *            The request that was made to the servlet.
	 */
	public static void setSessionAttribute(String scopeName, String aName, Object aValue,
		HttpServletRequest aRequest) {

		if (scopeName == null ||
			scopeName.length() == 0) {
			
			// An empty scope stores under the plain qualified name, matching the getter's
			// fallback.
			setSessionAttribute(aName, aValue, aRequest);
		}
		else {
			
			if (aName != null &&
				aName.length() > 0) {
			
				setSessionAttribute(scopeName + SCOPE_DELIMITER + aName, aValue, aRequest);
			}	
		}
	}

	/**
	 * This method removes a session attribute. This method is intended
	 * primarily for user forms that are stored in the session and cannot be
	 * deleted in theory by simply setting the value of the attribute's key to a
	 * new, empty form (or other) object.
	 * 
	 * @param aName
	 *            The name of the session attribute.
	 * @param aRequest
	 *            The request that was made to the servlet.
	 */
	public static void removeSessionAttribute(String aName,
			HttpServletRequest aRequest) {

		// The qualified key must match the key used in setSessionAttribute; otherwise nothing is
		// removed.
		aRequest.getSession().removeAttribute(qualifiedName(aName, aRequest));
	}

	
	
	/**
	 * This method actually builds a fully qualified name from the passed parameters.
	 * 
	 * @param aBaseName
	 *            The name to be qualified with the web application name.
	 * @param aRequest
	 *            The request that was made to the servlet.
	 */
	public static String qualifiedName(String aBaseName, HttpServletRequest aRequest) {
	
		// The request is ignored; the prefix is the fixed name "dalmevel", so "x" becomes
		// "dalmevel.x".
		return WEB_APP_NAME + SCOPE_DELIMITER + aBaseName;
	
	}
	
	
	
	
	
}
