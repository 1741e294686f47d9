/*
 * Checks that TextBuffer encodes GBK with a zero terminator and reads it back, and that
 * Zip.ZipFile stores a file under its full path.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.valbetro.stubs.TestFiles;

public class TextBufferZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textBufferGbkWithZeroEnd() {
		TextBuffer t = new TextBuffer();
		byte[] b = t.encodeGbk("中a");
		assertArrayEquals(new byte[] { (byte) 0xD6, (byte) 0xD0, 'a', 0 }, b);
		// Null input gives null, not an empty array.
		assertNull(t.encodeGbk(null));
		t.secondBytes = b;
		// The length 3 leaves out the terminating zero.
		t.secondLength = 3;
		assertEquals("中a", t.secondString());
	}

	@Test
	public void zipOneFile() throws Exception {
		File f = TestFiles.write(tmp.getRoot(), "a.txt", "aaa");
		File zip = new File(tmp.getRoot(), "a.zip");
		Zip.ZipFile(f.getPath(), zip.getPath());
		assertEquals("aaa", TestFiles.unzip(zip).get(f.getPath()));
	}
}
