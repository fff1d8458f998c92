package com.dalmevel.servlet;

import javax.servlet.http.Cookie;

public class LongLivedCookie extends Cookie {

	/**
	 * 31,536,000 seconds, based on a 365-day year with no leap day.
	 */
	public static final int SECONDS_PER_YEAR = 60*60*24*365;
	
	/*
	 * Creates a cookie whose maximum age is one year.
	 */
	public LongLivedCookie(String aName, String aValue) {
		super(aName, aValue);
		// Set in the constructor so every instance starts with the one-year lifetime.
		setMaxAge(SECONDS_PER_YEAR);
	}

}
