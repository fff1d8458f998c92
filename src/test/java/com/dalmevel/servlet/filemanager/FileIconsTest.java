/*
 * Checks that the FileIcons resource bundle maps file extensions to icon file names, with the
 * empty key giving the default icon. An unlisted extension such as "doc" is expected to throw
 * MissingResourceException rather than fall back to that default.
 */
package com.dalmevel.servlet.filemanager;

import static org.junit.Assert.*;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.Test;

public class FileIconsTest
{
	@Test
	public void iconNamesByExtension()
	{
		ResourceBundle icons = ResourceBundle.getBundle("com.dalmevel.servlet.filemanager.FileIcons");
		assertEquals("pdf.gif", icons.getString("pdf"));
		assertEquals("ie.gif", icons.getString("htm"));
		assertEquals("default.gif", icons.getString(""));
		try
		{
			icons.getString("doc");
			fail();
		}
		catch (MissingResourceException expected)
		{
		}
	}
}
