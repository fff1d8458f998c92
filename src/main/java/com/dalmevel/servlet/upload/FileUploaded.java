package com.dalmevel.servlet.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** One uploaded file: the form field it came from and the file it was saved to.
 */
public class FileUploaded
{
  private String fieldName;

  private File file;

  /**
   * Package-private, so instances come only from this package, as UploadParser makes them once the
   * file is written.
   */
  FileUploaded(String fieldName, File file)
  {
    this.fieldName = fieldName;
    this.file = file;
  }

  public String getFieldName()
  {
    return fieldName;
  }

  public File getFile()
  {
    return file;
  }

  /** Returns the size in bytes of the saved file.
   *
   * @exception java.io.IOException If the saved file can't be opened.
   */
  public int getSize() throws IOException
  {
    FileInputStream in = new FileInputStream(file);
    try {
      // The size is read through the file's channel; the stream is closed in finally whether or
      // not size() fails.
      return (int)in.getChannel().size();
    }
    finally {
      in.close();
    }
  }
}
