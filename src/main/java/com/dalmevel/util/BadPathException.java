package com.dalmevel.util;

import java.io.IOException;

/**
 * Provides a method for creating a new Path exception
 * object.  Use this exception class to signal a bad or
 * malformed pathname.
 */
public class BadPathException extends IOException {
	
    /**
     *	Constructs a BadPathException with a description of the bad 
     *  pathname specified as why.
     *
     * @param why 
     */
    public BadPathException(String why) {		// Description of the bad pathname
        // The description of the bad pathname becomes the exception message.
        super(why);
    }
}
