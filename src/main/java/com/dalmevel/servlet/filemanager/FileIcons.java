/*
 * Serves as a resource bundle that maps file extensions such as pdf and htm to icon image names.
 */
package com.dalmevel.servlet.filemanager;

import java.util.ListResourceBundle;

public class FileIcons extends ListResourceBundle
{
	public Object [][] getContents()
	{
		return contents;
	}

	/**
	 * Both html and htm share one icon.
	 */
	private Object [][] contents =
	{
		{ "", "default.gif" },
		{ "pdf", "pdf.gif" },
		{ "html", "ie.gif" },
		{ "htm", "ie.gif" },
	};
}
