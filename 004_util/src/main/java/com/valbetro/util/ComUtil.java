/*
 * Static helpers for string checks and conversions, file and directory handling, zip archiving,
 * local host lookups and Windows path queries. Most methods stand alone and keep no state. The
 * phone and mobile checks build on isNumberStrict and isCPhone, and fixMobile and getPhone11 build
 * on isMobile. The only shared state is the Windows helper, which initWinUtil fetches on first use
 * and getWinPath and getWinSystemPath then reuse.
 */
package com.valbetro.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class ComUtil {
	static Logger logger = Logger.getLogger(ComUtil.class.getName());
	/**
	 * Stays null until initWinUtil runs, so getWinPath and getWinSystemPath each call initWinUtil
	 * before using it.
	 */
	static CWinUtil winUtil = null;

	private static void initWinUtil() {
		if (winUtil != null)
			return;
		else {
			// Fetched from CWinManager only once; later calls see a non-null value and return at
			// once.
			winUtil = CWinManager.getCWinUtil();
			return;
		}
	}

	public static String ISOtoGB(String s) {
		try {
			if (s.equals("") || s == null)
				return "";
			s = s.trim();
			// Reads the string's chars back as ISO-8859-1 bytes and decodes those bytes as GB2312,
			// after trimming; any failure is logged and gives "".
			return new String(s.getBytes("ISO-8859-1"), "GB2312");
		} catch (Exception e) {
			logger.error("编码转换错误：" + e.getMessage());
		}
		return "";
	}

	public static String toGB(String s) {
		try {
			if (s == null || s.equals(""))
				return "";
			s = s.trim();
			// Unlike ISOtoGB, this uses the platform default charset to get the bytes before
			// decoding them as GB2312.
			return new String(s.getBytes(), "GB2312");
		} catch (Exception e) {
			logger.error("编码转换错误：" + e.getMessage());
		}
		return "";
	}

	public static boolean isNumber(String s) {
		if (s == null)
			return false;
		if (s.trim().length() == 0)
			return false;
		// Each char must be a digit, '-', '.' or '*', in any order or count, so "1-2*.3" passes
		// and "1,5" fails.
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)) && s.charAt(i) != '-'
					&& s.charAt(i) != '.' && s.charAt(i) != '*')
				return false;

		return true;
	}

	public static boolean isNumberStrict(String s) {
		if (s == null)
			return false;
		if (s.trim().length() == 0)
			return false;
		// Only digits pass, and surrounding spaces are not trimmed here, so " 12" returns false.
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)))
				return false;

		return true;
	}

	/**
	 * Synchronized on the class, so two copies never run at the same time. An existing destination
	 * file is overwritten.
	 */
	public static synchronized void copyFile(String srcFileName,
			String destFileName) throws Exception {
		File srcFile = new File(srcFileName);
		File destFile = new File(destFileName);
		FileInputStream inputstream = new FileInputStream(srcFile);
		FileOutputStream outputstream = new FileOutputStream(destFile);
		byte buffer[] = new byte[1024];
		int i = 0;
		while ((i = inputstream.read(buffer)) != -1)
			outputstream.write(buffer, 0, i);
		inputstream.close();
		outputstream.close();
	}

	public static synchronized void delFile(String fullFileName) {
		try {
			File f = new File(fullFileName);
			if (f.exists())
				f.delete();
		} catch (Exception e) {
		}
	}

	public static String getFileSuffix(String filename) {
		if (filename == null)
			return null;
		if (filename.indexOf(".") == -1)
			return null;
		if (filename.endsWith("."))
			return null;
		// Returns the text after the last dot, so "a.tar.gz" gives "gz", while "readme" and "a."
		// give null.
		return filename.substring(filename.lastIndexOf(".") + 1);
	}

	public static int getFileLines(String filename) throws Exception {
		LineNumberReader lnr = new LineNumberReader(new FileReader(filename));
		// Setting the reader's line number does not affect n, which counts each readLine call that
		// returns a line.
		lnr.setLineNumber(1);
		int n = 0;
		while (lnr.readLine() != null)
			n++;
		lnr.close();
		return n;
	}

	public static ArrayList readFileLines(String filename, int start, int end)
			throws Exception {
		LineNumberReader lnr = new LineNumberReader(new FileReader(filename));
		int n = 0;
		String s;
		ArrayList v = new ArrayList();
		// Lines are numbered from 1 and the range is inclusive, so start 2 and end 3 keep the
		// second and third lines. The whole file is read either way.
		while ((s = lnr.readLine()) != null) {
			n++;
			if (n >= start && n <= end)
				v.add(s);
		}
		lnr.close();
		return v;
	}

	public static String[] sort(String array[]) {
		// This is a bubble sort that swaps when the left item is smaller, so it orders strings in
		// descending order. Pairs with a null are never swapped, and the loop returns early after
		// a pass with no swaps.
		for (int i = array.length - 1; i >= 1; i--) {
			boolean flag = true;
			for (int j = 0; j < i; j++)
				if (array[j] != null && array[j + 1] != null
						&& array[j].compareTo(array[j + 1]) < 0) {
					String s = array[j];
					array[j] = array[j + 1];
					array[j + 1] = s;
					flag = false;
				}

			if (flag)
				return array;
		}

		return array;
	}

	public static void ZipFile(String sourceFilename, String destFilename)
			throws Exception {
		int buffer = 2048;
		FileOutputStream fileoutputstream = new FileOutputStream(destFilename);
		ZipOutputStream zipoutputstream = new ZipOutputStream(
				new BufferedOutputStream(fileoutputstream));
		byte data[] = new byte[buffer];
		File file = new File(sourceFilename);
		FileInputStream fileinputstream = new FileInputStream(file);
		BufferedInputStream bufferedinputstream = new BufferedInputStream(
				fileinputstream, buffer);
		// The entry is named by the source path exactly as it was passed in, including any
		// directories in it.
		ZipEntry zipentry = new ZipEntry(file.toString());
		zipoutputstream.putNextEntry(zipentry);
		for (int i = 0; (i = bufferedinputstream.read(data, 0, buffer)) != -1;)
			zipoutputstream.write(data, 0, i);

		bufferedinputstream.close();
		fileinputstream.close();
		zipoutputstream.close();
		fileoutputstream.close();
	}

	/**
	 * Each file path is joined with File.separator, and the entry is named by that full path.
	 */
	public static void ZipDir(String sourcePath, String destFilename)
			throws Exception {
		int buffer = 2048;
		FileOutputStream fileoutputstream = new FileOutputStream(destFilename);
		ZipOutputStream zipoutputstream = new ZipOutputStream(
				new BufferedOutputStream(fileoutputstream));
		byte data[] = new byte[buffer];
		File dir = new File(sourcePath);
		String allfiles[] = dir.list();
		// Uses dir.list, so only direct children are archived, all into one archive with the
		// 2048-byte buffer reused for each.
		for (int j = 0; j < allfiles.length; j++) {
			File file = new File(sourcePath + File.separator + allfiles[j]);
			FileInputStream fileinputstream = new FileInputStream(file);
			BufferedInputStream bufferedinputstream = new BufferedInputStream(
					fileinputstream, buffer);
			ZipEntry zipentry = new ZipEntry(file.toString());
			zipoutputstream.putNextEntry(zipentry);
			for (int i = 0; (i = bufferedinputstream.read(data, 0, buffer)) != -1;)
				zipoutputstream.write(data, 0, i);

			bufferedinputstream.close();
			fileinputstream.close();
		}

		zipoutputstream.close();
		fileoutputstream.close();
	}

	public static void deleteDirFile(File f) throws Exception {
		File childFile[] = f.listFiles();
		// Only files are deleted, and the method recurses into directories. The directories
		// themselves, including the starting one, remain.
		for (int i = 0; i < childFile.length; i++)
			if (childFile[i].isFile())
				childFile[i].delete();
			else if (f.isDirectory())
				deleteDirFile(childFile[i]);

	}

	public static void delDir(String dirName) throws Exception {
		File f = new File(dirName);
		if (f == null || !f.exists() || !f.isDirectory())
			return;
		deleteDirFile(f);
	}

	public static boolean isDirectory(String fileName) throws Exception {
		try {
			File tmpFile = new File(fileName);
			if (tmpFile.exists() && tmpFile.isDirectory())
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Adds File.separator when directory does not already end in one.
	 */
	public static boolean checkFileExisted(String directory, String fileName) {
		try {
			if (!directory.endsWith(File.separator))
				directory = directory + File.separator;
			String fullFileName = directory + fileName;
			File ftest = new File(fullFileName);
			if (ftest.exists())
				return true;
			else
				return false;
		} catch (Exception ex) {
			logger.error("checkFileExisted error " + ex);
			return false;
		}
	}

	/**
	 * Needs a leading digit and two separate '*' characters. The last one sits 5 from the end and
	 * the first one 8, 9 or 10 from the end. For example, "0571*1234*5678" has length 14 with '*'
	 * at 4 and 9, so it passes.
	 */
	public static boolean isCPhone(String s) {
		if (s == null || s.trim().length() == 0)
			return false;
		if (!Character.isDigit(s.charAt(0)))
			return false;
		int len = s.length();
		int i = s.indexOf("*");
		int j = s.lastIndexOf("*");
		if (i != j && j == len - 5
				&& (i == len - 10 || i == len - 9 || i == len - 8))
			return true;
		return false;
	}

	public static boolean isPhoneStrict(String s) {
		if (s == null)
			return false;
		if (isCPhone(s))
			return true;
		// Accepts a starred form that isCPhone allows, or else a string that is only digits once
		// trimmed.
		return isNumberStrict(s.trim());
	}

	public static boolean isEmails(String s) {
		if (s == null)
			return false;
		if (s.indexOf("@") == -1 || s.indexOf(".") == -1)
			return false;
		if (s.replaceAll(";", "").trim().length() == 0)
			return false;
		return true;
	}

	public static boolean isSMSs(String s) {
		if (s == null)
			return false;
		// Separators ';', spaces and '*' are removed first, so "138;139" becomes "138139" and
		// passes as digits.
		String s1 = s.replaceAll(";", "").replaceAll(" ", "").replaceAll("\\*", "");
		if (s1.trim().length() == 0)
			return false;
		return isNumberStrict(s1.trim());
	}

	public static boolean isMobile(String s) {
		if (s == null)
			return false;
		s = s.trim();
		if (s.length() == 0)
			return false;
		// Accepts plain digits or the isCPhone starred form. Then it needs at least 11 chars and a
		// 13, 14, 15 or 18 prefix, with or without a leading 0.
		if (!isNumberStrict(s) && !isCPhone(s))
			return false;
		if (s.length() < 11)
			return false;
		if (!s.startsWith("013") && !s.startsWith("13") && !s.startsWith("015")
				&& !s.startsWith("15") && !s.startsWith("014")
				&& !s.startsWith("14") && !s.startsWith("018")
				&& !s.startsWith("18"))
			return false;
		return true;
	}

	/**
	 * Trims a valid mobile and cuts it to 11 characters, or 12 when it starts with 0; anything else
	 * is returned unchanged.
	 */
	public static String fixMobile(String s) {
		if (!isMobile(s))
			return s;
		s = s.trim();
		int len = s.length();
		if (s.startsWith("0")) {
			if (len > 12)
				return s.substring(0, 12);
			else
				return s;
		}
		if (len > 11)
			return s.substring(0, 11);
		else
			return s;
	}

	public static String removeChar(String s) {
		if (s == null)
			return s;
		char chars[] = new char[s.length()];
		int j = 0;
		// Keeps only digits, '*' and '#', so "(010) 1234-5#" gives "01012345#".
		for (int i = 0; i < s.length(); i++)
			if (Character.isDigit(s.charAt(i)) || s.charAt(i) == '*'
					|| s.charAt(i) == '#')
				chars[j++] = s.charAt(i);

		return new String(chars, 0, j);
	}

	public static String removeCharStrict(String s) {
		if (s == null)
			return s;
		char chars[] = new char[s.length()];
		int j = 0;
		for (int i = 0; i < s.length(); i++)
			if (Character.isDigit(s.charAt(i)))
				chars[j++] = s.charAt(i);
		return new String(chars, 0, j);
	}

	public static String getIP() {
		try {
			// Falls back to the loopback address when the local host cannot be resolved.
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "localhost";
		}
	}

	public static String getWinPath() {
		RO result = new RO();
		initWinUtil();
		// The helper fills in the RO object passed to it, and the path is read back through
		// getStr1. A blank or missing value becomes null.
		winUtil.getWinPath(result);
		String s = result.getStr1();
		if (s == null || s.trim().length() == 0)
			return null;
		else
			return s;
	}

	public static String getWinSystemPath() {
		RO result = new RO();
		initWinUtil();
		winUtil.getWinSystemPath(result);
		String s = result.getStr1();
		if (s == null || s.trim().length() == 0)
			return null;
		return s;
	}

	/**
	 * Encodes each char as GBK and reports a 2-byte result with lead byte 129–254 and trail byte
	 * 64–254.
	 */
	public static boolean hasGbk(String s) {
		boolean flag = false;
		char chars[] = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			String str = new StringBuffer().append(chars[i]).toString();
			byte bytes[] = str.getBytes(java.nio.charset.Charset.forName("GBK"));
			if (bytes.length == 2) {
				int codes[] = { 0, 0 };
				codes[0] = bytes[0] & 0xff;
				codes[1] = bytes[1] & 0xff;
				if (codes[0] >= 129 && codes[0] <= 254 && codes[1] >= 64
						&& codes[1] <= 254)
					return true;
			}
		}

		return flag;
	}

	/**
	 * Mobiles toggle a leading 0. Otherwise areaNo acts as a prefix: with areaNo "010",
	 * "01012345678" gives "12345678" and "12345678" gives "01012345678"; other numbers starting
	 * with 0 are kept.
	 */
	public static String getPhone11(String s, String areaNo) {
		if (s != null)
			if (isMobile(s))
				if (s.startsWith("0"))
					return s.substring(1);
				else
					return "0" + s;
			else if (s.startsWith(areaNo))
				return s.substring(s.indexOf(areaNo) + areaNo.trim().length());
			else if (s.startsWith("0"))
				return s;
			else
				return areaNo + s;
		return s;
	}

	public static String chop(String s, int maxLength) {
		if (s == null || s.length() == 0)
			return s;
		// All runs of spaces are removed before counting.
		s = s.replaceAll(" +", "");
		StringBuffer stringbuffer = new StringBuffer(maxLength);
		int count = 0;
		int len = s.length();
		for (int k = 0; count < maxLength && k < len; k++) {
			char c = s.charAt(k);
			// Chars below 255 count 1 and others count 2. Adding stops once count reaches
			// maxLength, so the last char can push it one past. With maxLength 3, "中中" counts 2
			// then 4 and both chars are kept.
			if (c < '\377')
				count++;
			else
				count += 2;
			stringbuffer.append(c);
		}

		return stringbuffer.toString();
	}

}
