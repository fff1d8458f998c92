package com.dalmevel.servlet.upload;

import java.io.File;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/** Reads a multipart/form-data request into a FilesUploaded, saving each file
 * under a directory by its base name.
 */
public class UploadParser
{
  /**
   * Static use only.
   */
  private UploadParser()
  {
  }

  /**
   * @exception UploadException If the request is not multipart or its body can't be read
   * or stored.
   */
  public static FilesUploaded parse(HttpServletRequest request, File directory) throws UploadException
  {
    // Checked before any parsing, so a plain form post fails at once.
    if (!ServletFileUpload.isMultipartContent(request)) {
      throw new UploadException("The request is not multipart/form-data.");
    }

    FilesUploaded files = new FilesUploaded();
    try {
      Iterator items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request).iterator();
      while (items.hasNext()) {
        FileItem item = (FileItem)items.next();
        // an empty file input comes with an empty file name and no file
        if (!item.isFormField() && item.getName().length() > 0) {
          // For example, C:\docs\a.txt and /home/u/a.txt both give a.txt; with no separator
          // lastIndexOf gives -1 and the whole name is kept.
          String name = item.getName();
          // browsers may send the client's whole path; only its last part is kept
          File stored = new File(directory, name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1));
          item.write(stored);
          // Two items with the same base name are stored to the same path.
          files.addFile(new FileUploaded(item.getFieldName(), stored));
        }
      }
    }
    catch (Exception e) {
      // Any failure, whether parsing, I/O or writing, becomes UploadException with the message
      // only; files written before it are not removed here.
      throw new UploadException("The upload could not be read: " + e.getMessage());
    }
    return files;
  }
}
