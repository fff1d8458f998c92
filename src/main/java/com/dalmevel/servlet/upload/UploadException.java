package com.dalmevel.servlet.upload;

/**
 * This class is a simple stub class extended from Exception.
 * 
 *  Upload exceptions signal throwers that an exception was encountered
 * while processing the upload stream.
 */ 
 public class UploadException extends Exception
{
	/**
	 * The constructor is package-private, so only upload classes create it.
	 */
	UploadException(String desc)
	{
		super(desc);
	}
}
