package com.dalmevel.util;

/**
 *  This class contains some utility methods for working with arrays of bytes.
 */
public class ByteArrayUtility {

    /**
     *  This method converts an entire byte[] into its
     *  string. The bytes are converted into a string as 
     *  hexidecimal digits. The size of the restulting string 
     *  is twice the size of the passed in array.
     * 
     * @param byteArray				byte[] to convert
     * @return 						A String containing the array as takes up 2 bytes per entry
     */
    public static String toHexString(byte[] byteArray) {
    	
        if ((byteArray == null) || (byteArray.length == 0)) {
            return (new String());
        }
        return (toHexString(byteArray, 0, byteArray.length));
    }

	/**
	 *  This method converts an portion of byte[] into its string
	 *  representation. The bytes are converted into a string as 
     *  hexidecimal digits. The size of the restulting string 
     *  is twice the number of entries converted.
	 *
	 * @param byteArray				byte[] to convert
	 * @param index					entry to start at
	 * @param length					number of entries to convert
	 * @return 						String conversion of byte[]
	 */
    public static String toHexString(byte[] byteArray, int index, int length) {

		//Early return
        if ((byteArray == null) || (byteArray.length == 0) || 
			(index >= byteArray.length) || 
			(length > byteArray.length) || 
			(index + length > byteArray.length) || 
			(index < 0) || (length < 0)) {
            return (new String());
        }
		
        char[] hexChars = new char[length * 2];

		for (int i = 0; i < length; ++i) {
			// The 0xFF mask maps signed bytes to 0..255, e.g. -1 becomes 255 and prints "ff".
			int v = byteArray[index + i] & 0xFF;
			// The high nibble comes first, so 0xAB gives "ab".
			hexChars[i * 2] = lookupCharTable[(v >> 4) & 0xF];
			hexChars[i * 2 + 1] = lookupCharTable[v & 0xF];
		}

        return (new String(hexChars));
    }

	private static final char[] lookupCharTable = "0123456789abcdef".toCharArray();
	
	/**
	 *  Compares passed in target to src byte by byte.  Returns true
	 *  only if all bytes are the same.
	 * 
	 *  @param src		Source byte array for the comparison
	 *  @param target	Target byte array for the comparison
	 *  @return               	Returns true if src and target are identical.  Returns false
	 * 					if src or target are null, or they are of differing sizes or
	 * 				if at least one byte is different.
	 */
	public static boolean compare(byte[] src, byte[] target) {
		boolean equal = false;

		// no work to do
		if (src == null || target == null) {
			return equal;
		}
		if (src.length != target.length) {
			return equal;
		}
		equal = true;
		// The loop returns at the first differing byte; two empty arrays compare as equal.
		for (int i = 0; i < src.length & equal; i++) {
			equal = src[i] == target[i];
			if (!equal) {
				return equal;
			}
		}
		return equal;
	}
}
