/*
 * Covers Substr, FixedRecord, ZipUtil and test.main. It also reruns a Substr and hasGbk check in a
 * child JVM whose default charset is UTF-8, so the results must not depend on the platform
 * charset.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.valbetro.stubs.TestFiles;

public class TextAndFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void substrKeepsGbkCharacterWhole() {
		Substr s = new Substr("ab中文c");
		// Widths count GBK bytes. "ab中" is 4, and adding 文 would make 6, which is over 5. The next
		// call resumes with "文c" (3 bytes), and a further call returns null once the text is used
		// up.
		assertEquals("ab中", s.getStr(5));
		assertEquals("文c", s.getStr(5));
		assertNull(s.getStr(5));
		// init replaces the text and starts again from its beginning.
		s.init("xyz");
		assertEquals("xy", s.getStr(2));
	}

	// run by sameResultWhenPlatformCharsetIsUtf8
	public static void main(String[] args) {
		System.out.print(new Substr("ab中文c").getStr(5).equals("ab中") + " " + ComUtil.hasGbk("好"));
	}

	@Test
	public void sameResultWhenPlatformCharsetIsUtf8() throws Exception {
		// runJava starts main above in that JVM and returns what it printed.
		assertEquals("true true", TestFiles.runJava("UTF-8", TextAndFilesTest.class));
	}

	@Test
	public void fixedRecordGbkWithZeroEnd() throws Exception {
		FixedRecord r = new FixedRecord();
		byte[] b = r.encodeGbkWithTerminator("中a");
		assertArrayEquals(new byte[] { (byte) 0xD6, (byte) 0xD0, 'a', 0 }, b);
		r.segment2Bytes = b;
		// The length 3 leaves out the trailing zero byte.
		r.segment2Length = 3;
		assertEquals("中a", r.getSegment2Text());
	}

	@Test
	public void zipUtilZipsOneFile() throws Exception {
		File f = TestFiles.write(tmp.getRoot(), "a.txt", "aaa");
		File zip = new File(tmp.getRoot(), "a.zip");
		ZipUtil.zipFile(f.getPath(), zip.getPath());
		assertEquals("aaa", TestFiles.unzip(zip).get(f.getPath()));
	}

	@Test
	public void testMainWritesItsFile() {
		File f = new File("tt.txt");
		// tt.txt is in the working directory; deleting it first ensures the assert only sees a
		// file written by test.main.
		f.delete();
		test.main(new String[0]);
		assertTrue(f.exists());
		f.delete();
	}
}
