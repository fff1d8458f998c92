package com.dalmevel.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 
 * ZipUtility --uncompresses a single zip file.
 */ 
public class ZipUtility
{
	private String _filename;
	private String _outputPath;

	public ZipUtility( String filename, String outputPath)
	{
		_outputPath = outputPath;
		_filename = filename;
	}

	/**
	 * Return the name of the zip file.
	 */
	public String getFilename()
	{
		return _filename;
	}

	/**
	 * The name of the directory into which the zip file will be uncompressed.
	 */
	public String getOutputPath()
	{
		return _outputPath;
	}

	/** 
	 * Command line: ZipUtility file outputPath.
	 */ 
	public static void main( String[] args)
	{
		//Check the command-line.
		if ( args.length == 2)
		{
			System.out.println( args[0]);
			new ZipUtility( args[0], args[1]).unzip();
			System.out.println( args[1]);
		}
		else
		{
			System.out.println( "Usage:   ZipUtility file outputPath");
			System.out.println( "Example: ZipUtility /files.zip /tmp/");
		}
	}

	/**
	 * Unpacks every file entry into the output path. Errors are printed, not thrown, and a failure
	 * leaves zf and any open streams unclosed.
	 */
	public void unzip()
	{
		try
		{
			ZipFile zf = new ZipFile( getFilename());
			Enumeration e = zf.entries();
			while ( e.hasMoreElements())
			{
				ZipEntry entry = (ZipEntry) e.nextElement();
				// skip entries that would be written outside the output path
				if ( ("/" + entry.getName().replace( '\\', '/') + "/").indexOf( "/../") != -1)
				{
					continue;
				}
				// The output path is joined to the entry name with no separator added, so it
				// should end with one, as in "/tmp/".
				String path = getOutputPath() + entry.getName();
				// Directories are created only as the parents of files, so empty directories in
				// the archive are not recreated.
				if ( ! entry.isDirectory())
				{
					File parent = new File( path);
					File dir = new File( parent.getParent());
					dir.mkdirs();
					byte[] buffer = new byte[ 1024];
					InputStream in = zf.getInputStream( entry);
					FileOutputStream fos = new FileOutputStream( path);
					int len;
					// Copies the entry in 1024-byte chunks until read returns -1.
					while ( (len = in.read( buffer)) > 0)
					{
						fos.write( buffer, 0, len);
					}
					in.close();
					fos.close();
				}
			}
			zf.close();
		}
		catch ( Exception e)
		{
			System.err.println( "*** ZipUtility.java error: " + e);
			e.printStackTrace( System.err);
		}
	}

}
