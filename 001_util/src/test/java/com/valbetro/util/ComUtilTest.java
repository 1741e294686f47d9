/*
 * Pins the behaviour of the static helpers in ComUtil with worked examples: GB2312 text handling,
 * number, IP, phone and mail checks, file and zip utilities, list parsing and host identity. Files
 * are made in a JUnit temporary folder through the TestFiles helpers. Tests that change SysPara or
 * CWinUtil static fields restore them in finally, because the other tests read the same static
 * state.
 */
package com.valbetro.util;

import static org.junit.Assert.*;
import static com.valbetro.stubs.TestFiles.openHandles;
import static com.valbetro.stubs.TestFiles.unzip;
import static com.valbetro.stubs.TestFiles.write;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.valbetro.qo.util.MyHashMap;
import com.valbetro.qo.util.SysPara;

public class ComUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textAndEncoding() throws Exception {
		// The GB2312 bytes of " 中文 " are read back as ISO-8859-1, and ISOtoGB restores the Chinese
		// and trims the spaces; null gives "".
		assertEquals("中文", ComUtil.ISOtoGB(new String(" 中文 ".getBytes("GB2312"), "ISO-8859-1")));
		assertEquals("", ComUtil.ISOtoGB(null));
		assertEquals("中文", ComUtil.toGB(" 中文"));
		assertTrue(ComUtil.isURLcode("a%20b", "UTF-8"));
		assertFalse(ComUtil.isURLcode("a%2", "UTF-8"));
		assertTrue(ComUtil.hasGbk("好的1"));
		assertFalse(ComUtil.hasGbk("abc"));
		// Each Chinese character counts 2 here, so "ab中" is 1+1+2 = 4, while the strict form
		// counts only the Chinese characters, giving 1.
		assertEquals(4, ComUtil.chineseLength("ab中"));
		assertEquals(1, ComUtil.chineseLengthStrict("ab中"));
		assertEquals("我的一二", ComUtil.extractChinese("我abc的一二1234"));
		// Only the Chinese numerals 一二 count, giving 2. extractChineseNumber keeps Chinese
		// numerals and digits but drops 我 and 的.
		assertEquals(2, ComUtil.chineseNumberLength("一二3"));
		assertEquals("一二1234", ComUtil.extractChineseNumber("我abc的一二1234"));
		// Offsets are in width units with Chinese as 2: in "ab中文", 0 to 3 would split 中, so only
		// "ab" is returned, while 2 to 6 is exactly "中文".
		assertEquals("ab", ComUtil.chineseSubstring("ab中文", 0, 3));
		assertEquals("中文", ComUtil.chineseSubstring("ab中文", 2, 6));
		// The space is dropped and three characters are kept.
		assertEquals("ab中", ComUtil.chop("ab 中文", 3));
		// Leading blanks are trimmed and "..." is added only when the text was cut; "ab" is
		// shorter than 3 and comes back unchanged.
		assertEquals("abc...", ComUtil.substring(" abcdef", 3));
		assertEquals("ab", ComUtil.substring("ab", 3));
		// getSpace3(1) gives five &nbsp; and getSpace3(6) gives none; getSpace4(7) gives one and
		// getSpace4(0) none.
		assertEquals("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", ComUtil.getSpace3(1));
		assertEquals("", ComUtil.getSpace3(6));
		assertEquals("&nbsp;", ComUtil.getSpace4(7));
		assertEquals("", ComUtil.getSpace4(0));
	}

	@Test
	public void numbersAndIp() {
		// The loose check accepts the characters + - . and *, while the strict one accepts only
		// digits, so a leading zero passes and a space fails.
		assertTrue(ComUtil.isNumber("+-1.5*"));
		assertFalse(ComUtil.isNumber("1a"));
		assertTrue(ComUtil.isNumberStrict("0123"));
		assertFalse(ComUtil.isNumberStrict(" 12"));
		// isIP4 checks only the characters and the presence of dots. checkIP also needs exactly
		// four parts, each 0 to 255.
		assertTrue(ComUtil.isIP4("192.168.1.1"));
		assertFalse(ComUtil.isIP4("1921681"));
		assertFalse(ComUtil.isIP4("1.2.3.a"));
		assertTrue(ComUtil.checkIP("192.168.1.1"));
		assertFalse(ComUtil.checkIP("256.1.1.1"));
		assertFalse(ComUtil.checkIP("1.2.3"));
		assertFalse(ComUtil.checkIP("1.2.3.4.5"));
		assertFalse(ComUtil.checkIP("a.b.c.d"));
		// Values that do not fit the width, such as 1000 for three digits, 10000 for four, and -1
		// or 100000 for five, all come back as zeros.
		assertEquals("007", ComUtil.intTo3String(7));
		assertEquals("000", ComUtil.intTo3String(1000));
		assertEquals("0042", ComUtil.intTo4String(42));
		assertEquals("0000", ComUtil.intTo4String(10000));
		assertEquals("00007", ComUtil.intTo5String(7));
		assertEquals("12345", ComUtil.intTo5String(12345));
		assertEquals("00000", ComUtil.intTo5String(-1));
		assertEquals("00000", ComUtil.intTo5String(100000));
		// A range is expanded inclusively with the separator between items; a reversed range gives
		// "" and a single number is returned as is.
		assertEquals("3,4,5,6", ComUtil.hyphenToString("3-6", ","));
		assertEquals("", ComUtil.hyphenToString("6-3", ","));
		assertEquals("7", ComUtil.hyphenToString("7", ","));
	}

	@Test
	public void phonesMailsAndSms() {
		// Three groups of digits split by * pass, while two groups do not.
		assertTrue(ComUtil.isCPhone("123*4567*8901"));
		assertFalse(ComUtil.isCPhone("123*45678901"));
		assertTrue(ComUtil.isPhoneStrict("123*4567*8901"));
		assertFalse(ComUtil.isPhoneStrict("0571-1234"));
		assertTrue(ComUtil.isEmails("a@b.cn;c@d.cn"));
		assertFalse(ComUtil.isEmails("a@bcn"));
		// Items are split on ';', and a trailing * is allowed; a list with only a blank item
		// fails.
		assertTrue(ComUtil.isSMSs("138;139*"));
		assertFalse(ComUtil.isSMSs(" ;"));
		// Both 12 digits with a leading 0 and 11 digits starting 199 pass, but a 129 prefix and a
		// 10-digit number fail.
		assertTrue(ComUtil.isMobile("016912345678"));
		assertTrue(ComUtil.isMobile("19912345678"));
		assertFalse(ComUtil.isMobile("12912345678"));
		assertFalse(ComUtil.isMobile("1391234567"));
		// Extra trailing digits are cut to 12 characters when the number starts with 0 and to 11
		// otherwise; shorter input is unchanged.
		assertEquals("013800138000", ComUtil.fixMobile("0138001380001234"));
		assertEquals("13800138000", ComUtil.fixMobile("138001380001234"));
		assertEquals("12345", ComUtil.fixMobile("12345"));
		// removeChar drops brackets and '-' but keeps * and #, and the strict form keeps only
		// digits; a 70-digit string shows there is no length cap.
		assertEquals("139*1234#", ComUtil.removeChar("(139)*12-34#"));
		assertEquals("1391234", ComUtil.removeCharStrict("(139)*12-34#"));
		String many = String.join("", Collections.nCopies(7, "0123456789"));
		assertEquals(many, ComUtil.removeChar(many));
		assertEquals(many, ComUtil.removeCharStrict(many));
		// An 11-digit number has its last two digits replaced (78 becomes 90 here), and other
		// input is returned unchanged.
		assertEquals("13912345690", ComUtil.cryptPhoneLast2("13912345678"));
		assertEquals("abc", ComUtil.cryptPhoneLast2("abc"));
	}

	@Test
	public void getPhone11InBothModes() {
		// Default mode: a mobile number gains or loses its leading 0, the local area code 0571 is
		// stripped, another area code such as 010 is kept, and an 8-digit local number gets 0571
		// in front.
		assertEquals("013800138000", ComUtil.getPhone11("13800138000", "0571"));
		assertEquals("13800138000", ComUtil.getPhone11("013800138000", "0571"));
		assertEquals("12345678", ComUtil.getPhone11("057112345678", "0571"));
		assertEquals("01012345678", ComUtil.getPhone11("01012345678", "0571"));
		assertEquals("057112345678", ComUtil.getPhone11("12345678", "0571"));
		// These are shared static settings; finally puts them back to 0 and false so other tests
		// see the default mode.
		SysPara.cphoneMode = 2;
		SysPara.ifCPhone = true;
		try {
			// In mode 2 with ifCPhone set, a *-separated number is cut to its part before the
			// first *, while a plain mobile number keeps no leading 0.
			assertEquals("13912", ComUtil.getPhone11("13912*12*3456", "0571"));
			assertEquals("13800138000", ComUtil.getPhone11("13800138000", "0571"));
		} finally {
			SysPara.cphoneMode = 0;
			SysPara.ifCPhone = false;
		}
	}

	@Test
	public void filesAndFolders() throws Exception {
		File dir = tmp.newFolder("d");
		File a = write(dir, "a.txt", "l1\n\nl3");
		File b = new File(dir, "b.txt");
		ComUtil.copyFile(a.getPath(), b.getPath());
		assertEquals("l1\n\nl3", new String(Files.readAllBytes(b.toPath())));
		ComUtil.renameFile(b.getPath(), new File(dir, "c.txt").getPath());
		assertFalse(b.exists());
		ComUtil.delFile(new File(dir, "c.txt").getPath());
		assertFalse(new File(dir, "c.txt").exists());
		// The suffix is the text after the last dot; nothing after the dot, or no dot at all,
		// gives null.
		assertEquals("gz", ComUtil.getFileSuffix("a.tar.gz"));
		assertNull(ComUtil.getFileSuffix("a."));
		assertNull(ComUtil.getFileSuffix("abc"));
		File g = new File(dir, "g.txt");
		FileOutputStream out = new FileOutputStream(g);
		out.write("中\nb".getBytes("GB2312"));
		out.close();
		// The file is read as GB2312 and every line, the last included, comes back ending in
		// "\r\n".
		assertEquals("中\r\nb\r\n", ComUtil.getFile(g.getPath()));
		assertEquals(3, ComUtil.getFileLines(a.getPath()));
		assertEquals(Arrays.asList("", "l3"), ComUtil.readFileLines(a.getPath(), 2, 9));
		assertEquals(0, openHandles(a));
		// Here the blank line is dropped, the remaining text joined, and the result carries ";" at
		// both ends.
		assertEquals(";ab;", ComUtil.removeLine("a\n \nb;", ";"));
		assertTrue(ComUtil.isDirectory(dir.getPath()));
		assertFalse(ComUtil.isDirectory(a.getPath()));
		// The name is trimmed before lookup; the one-argument form returns false for null.
		assertTrue(ComUtil.checkFileExisted(dir.getPath(), " a.txt "));
		assertFalse(ComUtil.checkFileExisted(dir.getPath(), "x.txt"));
		assertTrue(ComUtil.checkFileExisted(a.getPath()));
		assertFalse(ComUtil.checkFileExisted(null));

		File sub = new File(dir, "sub");
		sub.mkdir();
		write(sub, "s.txt", "s");
		// Every file and subfolder inside is deleted, but the folder itself remains, empty.
		ComUtil.delDir(dir.getPath());
		assertTrue(dir.exists());
		assertEquals(0, dir.list().length);
	}

	@Test
	public void delDirByAge() throws Exception {
		File dir = tmp.newFolder("old");
		File sub = new File(dir, "sub");
		sub.mkdir();
		File oldFile = write(sub, "old.txt", "o");
		File newFile = write(dir, "new.txt", "n");
		File oldEmpty = new File(dir, "empty");
		oldEmpty.mkdir();
		// Only the file and empty folder set back ten days exceed the 7-day age. sub keeps a
		// recent time, so it stays even after its old file is gone.
		long tenDaysAgo = System.currentTimeMillis() - 10L * 24 * 3600 * 1000;
		oldFile.setLastModified(tenDaysAgo);
		oldEmpty.setLastModified(tenDaysAgo);
		ComUtil.delDir(dir.getPath(), 7);
		assertFalse(oldFile.exists());
		assertFalse(oldEmpty.exists());
		assertTrue(sub.exists());
		assertTrue(newFile.exists());
	}

	@Test
	public void zipFileAndDir() throws Exception {
		File dir = tmp.newFolder("z");
		File a = write(dir, "a.txt", "aaa");
		write(dir, "b.txt", "bbb");
		File one = new File(tmp.getRoot(), "one.zip");
		// The entry is named by the full source path, which is why the unzipped map is looked up
		// by a.getPath().
		ComUtil.ZipFile(a.getPath(), one.getPath());
		assertEquals("aaa", unzip(one).get(a.getPath()));
		File all = new File(tmp.getRoot(), "all.zip");
		ComUtil.ZipDir(dir.getPath(), all.getPath());
		HashMap<String, String> e = unzip(all);
		assertEquals(2, e.size());
		assertEquals("bbb", e.get(new File(dir, "b.txt").getPath()));
	}

	@Test
	public void listsAndMaps() throws Exception {
		// Items are split on ASCII and full-width commas, and ranges are expanded. Reversed
		// ranges, non-numbers, "2-a" and "-4" add nothing, and a single item's value is its
		// untrimmed text, so "6" maps to " 6 ".
		HashMap hp = ComUtil.chs2HashMap("1-3，5, 9-7,x,2-a,-4, 6 ");
		assertEquals(new HashSet<String>(Arrays.asList("1", "2", "3", "5", "6")), hp.keySet());
		assertEquals(" 6 ", hp.get("6"));
		// Keys from "4-5" and "4" overlap, so the list holds only two entries.
		ArrayList al = ComUtil.chs2ArrayList("4-5,4");
		assertEquals(2, al.size());
		assertTrue(al.containsAll(Arrays.asList("4", "5")));
		assertTrue(ComUtil.chs2HashMap(null).isEmpty());

		MyHashMap row = new MyHashMap();
		row.put("a", "1");
		// Each MyHashMap row becomes a plain HashMap, and a null list gives null.
		ArrayList rows = ComUtil.convertAL(new ArrayList(Arrays.asList(row)));
		assertEquals("1", ((HashMap) rows.get(0)).get("a"));
		assertNull(ComUtil.convertAL(null));

		// Each item maps to itself, so the duplicate x collapses and two entries remain.
		HashMap set = ComUtil.al2hp(new ArrayList(Arrays.asList("x", "y", "x")));
		assertEquals(2, set.size());
		assertEquals("y", set.get("y"));
		// Sorting is descending; when the array holds a null, it comes back in its original order.
		assertArrayEquals(new String[] { "c", "b", "a" }, ComUtil.sort(new String[] { "b", "c", "a" }));
		assertArrayEquals(new String[] { "a", null, "b" }, ComUtil.sort(new String[] { "a", null, "b" }));
	}

	@Test
	public void hostIdentity() throws Exception {
		assertEquals(InetAddress.getLocalHost().getHostAddress(), ComUtil.getIP());
		assertEquals(InetAddress.getLocalHost().getHostAddress(), ComUtil.getLocalIP());
		assertEquals(InetAddress.getLocalHost().getHostName(), ComUtil.getHostName());
		assertEquals(System.getProperty("os.name"), ComUtil.getOsName());
		String mac = ComUtil.getMACAddress();
		// The MAC has six colon-separated hex pairs, and the machine id is one to six digits and
		// the same on each call.
		assertTrue(mac, mac.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}"));
		String id = ComUtil.getMachineId();
		assertTrue(id, id.matches("[0-9]{1,6}"));
		assertEquals(id, ComUtil.getMachineId());
		// Fixed outputs pinned for these inputs.
		assertEquals("331", ComUtil.Hex2Digital("0A:"));
		assertEquals(3580245, ComUtil.hashId("12345678901234567"));
		assertEquals(2345678, ComUtil.hashId("123456789"));
	}

	@Test
	public void windowsPathsThroughNativeLibrary() {
		assertEquals("C:\\Windows", ComUtil.getWinPath(32));
		assertEquals("C:\\Windows\\system32", ComUtil.getWinSystemPath(32));
		// a library that fails to load is logged and the object still made
		String path = SysPara.baseRealParentPath;
		// dllLoaded is reset and the library path made invalid, so the constructor's load attempt
		// must fail; the path is restored in finally because it is shared static state.
		CWinUtil.dllLoaded = 0;
		SysPara.baseRealParentPath = "/no/such/";
		try {
			new CWinUtil(32);
			assertEquals(1, CWinUtil.dllLoaded);
		} finally {
			SysPara.baseRealParentPath = path;
		}
	}
}
