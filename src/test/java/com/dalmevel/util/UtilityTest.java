/*
 * Checks that generated UUID strings differ but share their middle part, that a UTF-8 text file
 * reads back whole and a missing one gives null, and that ZipUtility.main unpacks entries into the
 * output path but not an entry whose name climbs out of it. Also checks byte-array hex output and
 * equality.
 */
package com.dalmevel.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** UUIDs, reading a text file, unzipping, bytes. */
public class UtilityTest
{
	@Test
	public void uniqueIdsShareTheirHostPart()
	{
		String first = UUIDHelper.getUUID(), second = UUIDHelper.getUUID();
		assertTrue(first, first.matches("[0-9a-f]{32}"));
		assertNotEquals(first, second);
		// Characters 8 to 23 are expected to match between calls, while the whole strings differ.
		assertEquals(first.substring(8, 24), second.substring(8, 24));
	}

	@Test
	public void readsATextFile() throws Exception
	{
		File file = File.createTempFile("text", ".txt");
		Files.write(file.toPath(), "café\nsegunda línea".getBytes(StandardCharsets.UTF_8));
		assertEquals("café\nsegunda línea", FileReaderUtility.readFile(file.getPath()));
		assertNull(FileReaderUtility.readFile(new File(file.getParent(), "missing-file.txt").getPath()));
	}

	@Test
	public void unzipsFromTheCommandLineAndSkipsEntriesOutsideTheOutputPath() throws Exception
	{
		File dir = Files.createTempDirectory("zip").toFile();
		File zip = new File(dir, "files.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// "../evil.txt" would resolve one level above out/, into dir.
		String[] names = { "a.txt", "sub/b.txt", "../evil.txt" };
		for (int i = 0; i < names.length; i++)
		{
			out.putNextEntry(new ZipEntry(names[i]));
			out.write(names[i].getBytes(StandardCharsets.UTF_8));
		}
		out.close();

		ZipUtility.main(new String[] { zip.getPath(), dir.getPath() + "/out/" });
		assertEquals("sub/b.txt", new String(Files.readAllBytes(new File(dir, "out/sub/b.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(dir, "out/a.txt").isFile());
		// dir is where "../evil.txt" would land if extracted relative to out/.
		assertFalse(new File(dir, "evil.txt").exists());
	}

	@Test
	public void bytesToHexAndCompare()
	{
		byte[] bytes = { 0, -1, 0x2b };
		// 0 gives "00", -1 gives "ff" and 0x2b gives "2b", two digits each; from index 1 with
		// count 2 gives "ff2b".
		assertEquals("00ff2b", ByteArrayUtility.toHexString(bytes));
		assertEquals("ff2b", ByteArrayUtility.toHexString(bytes, 1, 2));
		// Offset 2 with count 2 would need a fourth byte; the test expects "" rather than an
		// exception.
		assertEquals("", ByteArrayUtility.toHexString(bytes, 2, 2));
		assertTrue(ByteArrayUtility.compare(bytes, new byte[] { 0, -1, 0x2b }));
		assertFalse(ByteArrayUtility.compare(bytes, new byte[] { 0, -1, 0x2c }));
		// Arrays of different lengths, and a null array, are expected to compare unequal.
		assertFalse(ByteArrayUtility.compare(bytes, new byte[] { 0, -1 }));
		assertFalse(ByteArrayUtility.compare(bytes, null));
	}
}
