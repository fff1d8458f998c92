package com.dalmevel.util;

import java.io.File;
import java.io.FileReader;

public class FileReaderUtility {
    public static String readFile(String filename) {
        FileReader fr = null;

        try {
            File f = new File(filename);
            fr = new FileReader(f);

            long size = f.length();

            // The file length in bytes bounds the character count; a file whose encoding uses
            // multibyte characters decodes to fewer chars, so read until the end of the file.
            char[] buffer = new char[(int) size];

            int readSize = 0, n;
            while (readSize < buffer.length && (n = fr.read(buffer, readSize, buffer.length - readSize)) != -1) {
                readSize += n;
            }
            fr.close();

            return new String(buffer, 0, readSize);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.err.println("Error - could not load file: " + filename);
            try {
                // fr is still null if opening failed; the resulting exception is caught below.
                fr.close();
            } catch (Exception e2) {
                e2.printStackTrace(System.err);
            }
            return null;
        }
    }
}
