/*
 * Exercises ComUtil's static helpers one area per test: charsets, number and phone checks, phone
 * normalising, width-limited chopping, files and folders, sorting, zipping, host identity and
 * Windows paths. File tests work in a JUnit TemporaryFolder, where TestFiles writes files, unzips
 * archives into an entry-to-content map and counts open handles. hasGbk is also checked in a child
 * JVM with UTF-8 as default charset.
 */
package com.valbetro.util;

import static org.junit.Assert.*;
import static com.valbetro.stubs.TestFiles.openHandles;
import static com.valbetro.stubs.TestFiles.unzip;
import static com.valbetro.stubs.TestFiles.write;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.valbetro.stubs.TestFiles;

public class ComUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encoding() throws Exception {
		// The GB2312 bytes are read as ISO-8859-1 to give mis-decoded text. ISOtoGB must restore
		// the characters and drop the surrounding spaces.
		assertEquals("中文", ComUtil.ISOtoGB(new String(" 中文 ".getBytes("GB2312"), "ISO-8859-1")));
		assertEquals("中文", ComUtil.toGB("中文"));
		assertEquals("", ComUtil.ISOtoGB(null));
		assertTrue(ComUtil.hasGbk("ab中"));
		assertFalse(ComUtil.hasGbk("abc"));
	}

	// run by hasGbkWhenPlatformCharsetIsUtf8
	public static void main(String[] args) {
		// Prints only the boolean, so the parent test can compare the output with "true".
		System.out.print(ComUtil.hasGbk("好"));
	}

	@Test
	public void hasGbkWhenPlatformCharsetIsUtf8() throws Exception {
		// runJava starts main in a JVM whose default charset is UTF-8, and 好 must still be
		// detected there.
		assertEquals("true", TestFiles.runJava("UTF-8", ComUtilTest.class));
	}

	@Test
	public void numbers() {
		// A leading * and a minus sign with a decimal point still count as a number, but a +
		// between digits does not.
		assertTrue(ComUtil.isNumber("*-1.5"));
		assertFalse(ComUtil.isNumber("1+2"));
		assertTrue(ComUtil.isNumberStrict("0123"));
		// The strict form takes digits only, so a leading space fails, as does null.
		assertFalse(ComUtil.isNumberStrict(" 12"));
		assertFalse(ComUtil.isNumberStrict(null));
	}

	@Test
	public void phonesMailsAndSms() {
		assertTrue(ComUtil.isCPhone("12345*678*9012"));
		assertFalse(ComUtil.isCPhone("1234*5678"));
		assertTrue(ComUtil.isPhoneStrict("12345*678*9012"));
		assertTrue(ComUtil.isPhoneStrict(" 057112345678 "));
		// Addresses are separated by ;, and an address whose domain has no dot fails.
		assertTrue(ComUtil.isEmails("a@b.cn;c@d.cn"));
		assertFalse(ComUtil.isEmails("a@bcn"));
		assertTrue(ComUtil.isSMSs("139*0000*0000; 13800000000"));
		assertFalse(ComUtil.isSMSs("; *"));
		// Twelve digits with a leading 0 pass. A 179 prefix fails, and so does a ten-digit number.
		assertTrue(ComUtil.isMobile("014912345678"));
		assertFalse(ComUtil.isMobile("17912345678"));
		assertFalse(ComUtil.isMobile("1391234567"));
		// Longer input is cut to 12 digits when it starts with 0 and to 11 otherwise; shorter
		// input comes back unchanged.
		assertEquals("013800138000", ComUtil.fixMobile("0138001380001234"));
		assertEquals("13800138000", ComUtil.fixMobile("138001380001234"));
		assertEquals("12345", ComUtil.fixMobile("12345"));
		// removeChar keeps digits, * and #, while removeCharStrict keeps only digits.
		assertEquals("139*1234#", ComUtil.removeChar("(139)*12-34#"));
		assertEquals("1391234", ComUtil.removeCharStrict("(139)*12-34#"));
		// A 70-digit string checks that long input passes through both removers unchanged.
		String many = String.join("", Collections.nCopies(7, "0123456789"));
		assertEquals(many, ComUtil.removeChar(many));
		assertEquals(many, ComUtil.removeCharStrict(many));
	}

	@Test
	public void getPhone11Rules() {
		// Local area code 010 is assumed throughout. An 11-digit mobile gains a 0, and a
		// 0-prefixed mobile loses it. A local number loses its 010, another area's number is kept,
		// and an 8-digit number gains 010.
		assertEquals("013800138000", ComUtil.getPhone11("13800138000", "010"));
		assertEquals("13800138000", ComUtil.getPhone11("013800138000", "010"));
		assertEquals("12345678", ComUtil.getPhone11("01012345678", "010"));
		assertEquals("057112345678", ComUtil.getPhone11("057112345678", "010"));
		assertEquals("01012345678", ComUtil.getPhone11("12345678", "010"));
		assertNull(ComUtil.getPhone11(null, "010"));
	}

	@Test
	public void chopCountsWideCharsTwice() {
		// Spaces are dropped and a wide character counts as two. "ab中" takes four columns against
		// a limit of 3, so the last character added may pass the limit.
		assertEquals("ab中", ComUtil.chop("a b中文", 3));
		// Several spaces in a row are dropped as well, leaving four narrow characters.
		assertEquals("abcd", ComUtil.chop("ab  cdef", 4));
		assertEquals("", ComUtil.chop("", 4));
	}

	@Test
	public void filesAndFolders() throws Exception {
		File dir = tmp.newFolder("d");
		File a = write(dir, "a.txt", "l1\nl2\nl3\n");
		ComUtil.copyFile(a.getPath(), new File(dir, "b.txt").getPath());
		assertEquals("l1\nl2\nl3\n", new String(Files.readAllBytes(new File(dir, "b.txt").toPath())));
		assertEquals(3, ComUtil.getFileLines(a.getPath()));
		assertEquals(Arrays.asList("l1", "l2"), ComUtil.readFileLines(a.getPath(), 1, 2));
		// Copying, counting and reading must leave no handle open on a.txt.
		assertEquals(0, openHandles(a));
		// Only the text after the last dot is returned; a name with no dot gives null.
		assertEquals("gz", ComUtil.getFileSuffix("a.tar.gz"));
		assertNull(ComUtil.getFileSuffix("abc"));
		assertTrue(ComUtil.checkFileExisted(dir.getPath(), "a.txt"));
		assertFalse(ComUtil.checkFileExisted(dir.getPath(), "x.txt"));
		assertFalse(ComUtil.checkFileExisted(null, "a.txt"));
		ComUtil.delFile(new File(dir, "b.txt").getPath());
		assertFalse(new File(dir, "b.txt").exists());
		assertTrue(ComUtil.isDirectory(dir.getPath()));
		assertFalse(ComUtil.isDirectory(a.getPath()));

		File sub = new File(dir, "sub");
		sub.mkdir();
		write(sub, "c.txt", "c");
		// Every file is expected to go, including those in subfolders, while the folder sub itself
		// remains.
		ComUtil.delDir(dir.getPath());
		assertFalse(a.exists());
		assertFalse(new File(sub, "c.txt").exists());
		assertTrue(sub.isDirectory());
	}

	@Test
	public void sortDescendingSkipsNull() {
		assertArrayEquals(new String[] { "c", "b", "a" }, ComUtil.sort(new String[] { "b", "c", "a" }));
		// When the array holds a null, it is expected back in the order it was given.
		assertArrayEquals(new String[] { "a", null, "b" }, ComUtil.sort(new String[] { "a", null, "b" }));
	}

	@Test
	public void zipFileAndDir() throws Exception {
		File dir = tmp.newFolder("z");
		File a = write(dir, "a.txt", "aaa");
		write(dir, "b.txt", "bbb");
		File one = new File(tmp.getRoot(), "one.zip");
		ComUtil.ZipFile(a.getPath(), one.getPath());
		// Entries are named by the full path passed in, so the map is looked up with a.getPath().
		assertEquals("aaa", unzip(one).get(a.getPath()));
		File all = new File(tmp.getRoot(), "all.zip");
		ComUtil.ZipDir(dir.getPath(), all.getPath());
		HashMap<String, String> e = unzip(all);
		assertEquals(2, e.size());
		assertEquals("bbb", e.get(new File(dir, "b.txt").getPath()));
	}

	@Test
	public void hostIdentity() throws Exception {
		assertEquals(InetAddress.getLocalHost().getHostAddress(), ComUtil.getIP());
		assertEquals(InetAddress.getLocalHost().getHostName(), ComUtil.getHostName());
	}

	@Test
	public void windowsPathsThroughNativeLibrary() {
		assertEquals("C:\\Windows", ComUtil.getWinPath());
		assertEquals("C:\\Windows\\system32", ComUtil.getWinSystemPath());
	}
}
