package com.valbetro.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextBufferZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textBufferGbkWithZeroEnd() {
		TextBuffer t = new TextBuffer();
		byte[] b = t.encodeGbk("中a");
		assertArrayEquals(new byte[] { (byte) 0xD6, (byte) 0xD0, 'a', 0 }, b);
		assertNull(t.encodeGbk(null));
		t.secondBytes = b;
		t.secondLength = 3;
		assertEquals("中a", t.secondString());
	}

	@Test
	public void zipOneFile() throws Exception {
		File f = new File(tmp.getRoot(), "a.txt");
		FileWriter w = new FileWriter(f);
		w.write("aaa");
		w.close();
		File zip = new File(tmp.getRoot(), "a.zip");
		Zip.ZipFile(f.getPath(), zip.getPath());
		assertEquals("aaa", ComUtilTest.unzip(zip).get(f.getPath()));
	}
}
