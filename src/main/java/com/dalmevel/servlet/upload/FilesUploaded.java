package com.dalmevel.servlet.upload;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/** This class is a repository for FileUploaded objects.
 *
 */

public class FilesUploaded
{
  /** maintains the count of how many FileUploaded objects are in the
   * collection/table.
   */
  private int counter;

  /** This member variable contains the FileUploaded objects.  The Integer
   * key (0..n) references the FileUploaded n...
   */
  private Hashtable files = new Hashtable();

  private Hashtable fieldNames;

  FilesUploaded()
  {
	  // Name lookup keeps one entry per field name, while the index table keeps every file.
	  fieldNames = new Hashtable();
	  counter = 0;
  }

  /** Returns the FileUploaded objects in a java.util.Collection.
   */
   public Collection getCollection()
   {
      // The values come from the Hashtable, so their order does not follow the index order.
      return files.values();
   }

  /**
   * Returns the number of objects that the FilesUploaded
   * object holds.
   */
  public int getCount()
  {
    // The counter counts every addFile call, so it can exceed the number of distinct field names.
    return counter;
  }

  /** Returns the FileUploaded objects in a java.util.Enumeration.
   */
  public Enumeration getEnumeration()
  {
    // This enumeration is also in Hashtable order, not index order.
    return files.elements();
  }

  /**
   * This method retrieves a FileUploaded object by name.
   *
   * @exception java.lang.IllegalArgumentException If <b>name</b> is null.
   */
  public FileUploaded getFieldNamed(String name)
  {
    FileUploaded retval;

    if (name == null) {
      throw new IllegalArgumentException("Form's name is invalid or does not exist (1305).");
    }

    // Returns null for an unknown name instead of throwing, unlike getFile.
    retval = (FileUploaded)fieldNames.get(name);
    return retval;
  }

  /**
   * This method retrieves a FileUploaded object by its 0..n index.
   *
   * @exception java.lang.IllegalArgumentException If <b>idx</b> < 0.
   */
  public FileUploaded getFile(int idx)
  {
    // Indexes run from 0 to getCount() - 1; any index outside that range throws.
    if (idx < 0) {
      throw new IllegalArgumentException("FileUploaded's index cannot be a negative value (1210).");
    }

    FileUploaded retval = (FileUploaded)files.get(new Integer(idx));
    if (retval == null)  {
      throw new IllegalArgumentException("FilesUploaded' name is invalid or does not exist (1205).");
    }

    return retval;
  }

  /** getSize() iterates thru the FileUploaded objects and returns the
   * total size of the collection.
   *
   * @exception java.io.IOException If FileUploaded can't open the file.
   */
  public long getSize() throws IOException
  {
    long tmp = 0L;

    // Relies on indexes 0 to counter - 1 all being present, which addFile guarantees.
    for (int i = 0; i < counter; i++) {
      tmp += getFile(i).getSize();
    }

    return tmp;
  }

  /** This method adds a FileUploaded object to the collection.
   *
   * @exception java.lang.IllegalArgumentException If <b>newFile</b> is null.
   * Calling methods should avoid this by using a try {} catch () {} block.
   */
  protected void addFile(FileUploaded newFile)
  {
    if (newFile == null) {
      throw new IllegalArgumentException("newFile cannot be null.");
    }

    files.put(new Integer(counter), newFile);
    // A second file with the same field name replaces the first in this table, but both stay in
    // files.
    fieldNames.put(newFile.getFieldName(), newFile);
    counter++;
  }
}
