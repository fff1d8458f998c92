package com.dalmevel.servlet;

import com.dalmevel.codec.Base64FormatException;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * sets up all servlets for base capabilities
 */
public class ServletBase extends HttpServlet {

	/**
	 * Always returns true, so every session is treated as valid.
	 */
	public boolean validSession(HttpServletRequest aRequest) {
		return true;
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
	public Cookie findCookie(String aName, Cookie[] someCookies) {
		// Delegates to ServletHelper; a null cookie array yields null.
		return ServletHelper.findCookie(aName,someCookies);
	}

	/**
	 * This method encodes the passed string into a BASE64 encoded string and
	 * return it to the caller.
	 * 
	 * @param aString
	 *            The target string to be encoded.
	 * @return The encoded String.
	 */
	public String encode(String aString) {
		// Delegates to ServletHelper so servlets and other callers share one Base64 encoding.
		return ServletHelper.encode(aString)	;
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
	public String decode(String aString) throws Base64FormatException {
		// Must be the inverse of encode, because cookie values set through setCookie are stored
		// encoded.
		return ServletHelper.decode(aString);
	}
	
	
	
	/**
	 * This method utilized the two cookie methods to update (or create) and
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
	public void setCookie(String aName, String aValue, Cookie[] someCookies,
			HttpServletResponse aResponse, int aMaxAge) {
				
		// The value is Base64-encoded before it is stored, so read it back with getCookieValue,
		// not Cookie.getValue.
		ServletHelper.setCookie(aName, aValue, someCookies, aResponse, aMaxAge);
	}

	/**
	 * Determine it the web application is installed as a .war file.
	 * 
	 * @param ctx
	 *            The servlet context currently executing the web application.
	 */
	public boolean isWar(ServletContext ctx) {
		// Detection relies on getRealPath("/") returning null.
		return ServletHelper.isWar(ctx);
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
	public String getCookieValue(String aName, Cookie[] someCookies)
		throws Base64FormatException {
			
		// Returns null when the cookie is absent, and throws when the stored value is not valid
		// Base64.
		return ServletHelper.getCookieValue(aName, someCookies);
	}

	/**
	 * Determine if the user is logged in.
	 * 
	 * @param aRequest
	 *            The request to be interrogated.
	 * @return true if the user is logged on.
	 */
	public boolean getLoggedIn(HttpServletRequest aRequest) {

		// Login is judged only by the request's remote user.
		return ServletHelper.getLoggedIn(aRequest);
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
	public Object getSessionValue(String aName, HttpServletRequest aRequest) {

		// The name is prefixed with the web application name, so attributes set directly on the
		// session under the bare name are not seen here.
		return ServletHelper.getSessionAttribute(aName, aRequest);

	}
	
	/**
	 * Looks up scopeName + "." + aName under the application prefix. With an empty scope it falls
	 * back to the unscoped name, and with a scope but an empty name it returns null.
	 */
	public Object getSessionValue(String scopeName, String aName, HttpServletRequest aRequest) {

		return ServletHelper.getSessionAttribute(scopeName, aName, aRequest);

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
	public void setSessionValue(String aName, Object aValue,
			HttpServletRequest aRequest) {

		ServletHelper.setSessionAttribute(aName, aValue, aRequest);
	}
	
	/**
	 * Stores under scopeName + "." + aName with the application prefix. With a scope but an empty
	 * name, nothing is stored.
	 */
	public void setSessionValue(String scopeName, String aName, Object aValue,
		HttpServletRequest aRequest) {

		ServletHelper.setSessionAttribute(scopeName, aName, aValue, aRequest);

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
	public void removeSessionValue(String aName, HttpServletRequest aRequest) {

		// Removes only the unscoped, application-prefixed name; there is no scoped variant here.
		ServletHelper.removeSessionAttribute(aName, aRequest);
	}

}
