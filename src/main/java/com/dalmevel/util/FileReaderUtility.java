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

            // The file length in bytes is used as the character count, so a file whose encoding
            // uses multibyte characters reads short and returns null.
            char[] buffer = new char[(int) size];

            int readSize = fr.read(buffer, 0, buffer.length);
            // Closed before the length check, so the reader is released on both the success and
            // short-read paths.
            fr.close();
            if (readSize != buffer.length) {
                System.err.println("Error - could not load all bytes for file: " + filename);
                return null;
            }

            return new String(buffer, 0, buffer.length);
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
