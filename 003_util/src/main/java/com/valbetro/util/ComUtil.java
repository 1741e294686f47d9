/*
 * Static helpers for string encoding conversion, format checks for numbers, phone numbers, e-mail
 * and SMS lists, file copy, delete, zip and line reading, local host lookup and Windows paths. The
 * phone checks build on each other: isPhoneStrict, isMobile, fixMobile and getPhone11 all rest on
 * isCPhone and isNumberStrict. The two Windows path methods share the lazily created winUtil and
 * read its answer back from an RO buffer. The conversion and check methods return "", false or
 * null on null input instead of throwing, while most file methods pass exceptions to the caller.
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

/**
 * 一些常用的通用方法
 */
public class ComUtil {
	static Logger logger = Logger.getLogger(ComUtil.class);
	/**
	 * Shared by getWinPath and getWinSystemPath; it is created on first use by initWinUtil, not
	 * when the class loads.
	 */
	static CWinUtil winUtil = null;

	private static void initWinUtil() {
		if (winUtil == null) {
			winUtil = CWinManager.getInstance();
		}
	}

	/**
	 * 根据ISO-8859-1字符生成对应的GB2312的字符
	 * 
	 * @param str
	 */
	public static String ISOtoGB(String str) {
		try {
			if (str == null || str.equals("")) {
				return "";
			}
			String s = str.trim();

			// Each char below 256 maps to one byte under ISO-8859-1, and those bytes are then
			// decoded as GB2312. The value is trimmed first, and null, empty input or any
			// conversion failure gives an empty string.
			return new String(s.getBytes("ISO-8859-1"), "GB2312");
		} catch (Exception E) {
			logger.error("编码转换错误：" + E.getMessage());
			return "";
		}
	}

	public static String toGB(String str) {
		try {
			if (str == null || str.equals("")) {
				return "";
			} else {
				String s = str.trim();
				// Unlike ISOtoGB, the bytes come from the platform default charset before being
				// decoded as GB2312, so the result depends on the JVM's default encoding.
				return new String(s.getBytes(), "GB2312");
			}
		} catch (Exception E) {
			logger.error("编码转换错误：" + E.getMessage());
			return "";
		}
	}

	public static boolean isNumber(String value) {

		if (value == null) {
			return false;
		}

		if (value.trim().length() == 0) {
			return false;
		}

		// Digits, '-', '.' and '*' are accepted in any position and any number, so "1-2*3" and
		// "--" both return true. Only the blank check trims, so a leading or trailing space fails
		// here.
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i)) && value.charAt(i) != '-'
					&& value.charAt(i) != '.' && value.charAt(i) != '*') {
				return false;
			}
		}

		return true;
	}

	/**
	 * 严格判断是否是单纯的数字
	 * @param value
	 * @return	true/false
	 */
	public static boolean isNumberStrict(String value){
		if(value == null){
			return false;
		}
		if(value.trim().length() == 0){
			return false;
		}
		// No sign, decimal point or length limit is allowed for, so a passing string need not fit
		// any numeric type; Character.isDigit also accepts non-ASCII digits.
		for(int i=0;i<value.length();i++){
			if(! Character.isDigit(value.charAt(i))){
				return false;
			}
		}
		return true;
		
	}
	

	
	/**
	 * 文件拷贝方法
	 * 
	 * @param source
	 * @param dest
	 */
	public static synchronized void copyFile(String source, String dest)
			throws Exception {
		// Static synchronized on the class, so copyFile and delFile never run at the same time.
		// dest is created or overwritten, and the copy goes in 1 KB chunks.
		File inputFile = new File(source);

		File outputFile = new File(dest);

		FileInputStream in = new FileInputStream(inputFile);

		FileOutputStream out = new FileOutputStream(outputFile);

		int c;

		byte buffer[] = new byte[1024];

		while ((c = in.read(buffer)) != -1) {
			out.write(buffer, 0, c);
		}
		in.close();

		out.close();

	}
	
	/**
	 * 删除文件
	 * @param filename
	 */
	public static synchronized void delFile(String filename){
		try{
			File file = new File(filename);
			// A missing file is ignored, and both delete()'s boolean and any exception are
			// dropped, so the caller never learns whether the file went.
			if(file.exists()){
				file.delete();
			}
		}catch(Exception ex){
		}
	}
	
	/**
	 * 获取文件的后缀名
	 * @param filename
	 */
	public static String getFileSuffix(String filename){
		// "a.tar.gz" gives "gz"; a name with no dot, or one ending in a dot, gives null. The last
		// dot anywhere counts, so "dir.d/file" gives "d/file".
		if(filename==null)return null;
		if(filename.indexOf(".")==-1)return null;
		if(filename.endsWith("."))return null;
		return filename.substring(filename.lastIndexOf(".")+1);
	}

	/**
	 * 读取文本文件
	 * @param filename
	 * @param start	开始的行数
	 * @param end	结束的行数
	 * @return	List
	 * @throws Exception
	 */
	public static ArrayList readFileLines(String filename, int start, int end)
			throws Exception {
		LineNumberReader reader = new LineNumberReader(new FileReader(filename));

		int lineNumber = 0;

		String line;

		ArrayList lst = new ArrayList();

		while ((line = reader.readLine()) != null) {
			lineNumber++;

			if (lineNumber < start) {
				continue;
			}

			// Lines past end are skipped rather than ending the loop, so the whole file is read
			// either way.
			if (lineNumber > end) {
				continue;
			}

			lst.add(line);
		}

		reader.close();
		return lst;
	}
	
	public static int getFileLines(String filename)throws Exception{
		LineNumberReader reader = new LineNumberReader(new FileReader(filename));

		reader.setLineNumber(1);

		String line;

		int lineCount = 0;
		// Every line readLine returns is counted, including a last line with no terminator;
		// setLineNumber only changes the reader's own counter, not lineCount.
		while ((line = reader.readLine()) != null) {
			lineCount ++;
		}
		reader.close();
		return lineCount;
	}

	/**
	 * 按照字符串的自然编码进行排序，降序
	 * @param strlist
	 */
	public static String[] sort(String strlist[]) {
		String temp;

		// Bubble sort in place, descending by String.compareTo, and the same array is returned:
		// {"a","c","b"} becomes {"c","b","a"}.
		for (int i = strlist.length - 1; i >= 1; i--) {
			boolean isSorted = true;

			for (int j = 0; j < i; j++) {
				// A pair with a null on either side is left unswapped, so a null keeps its index.
				if (strlist[j] == null || strlist[j + 1] == null) {
					continue;
				}
				if (strlist[j].compareTo(strlist[j + 1]) < 0) {// 降序
					temp = strlist[j];
					strlist[j] = strlist[j + 1];
					strlist[j + 1] = temp;
					isSorted = false;
				}
			}
			// A full pass with no swap means the rest is already in order, so the remaining passes
			// are skipped.
			if (isSorted) {
				break;
			}
		}

		return strlist;

	}
	
	/**
	 * 功能：单文件压缩
	 *
	 * @param srcFileName
	 * @param zipFileName
	 * @throws Exception
	 */
	public static void ZipFile(String srcFileName, String zipFileName) throws Exception
	{
		// 缓冲区
		int BUFFER = 2048;

		FileOutputStream f = new FileOutputStream(zipFileName);

		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(f));

		byte data[] = new byte[BUFFER];

		File srcFile = new File(srcFileName);

		FileInputStream fi = new FileInputStream(srcFile);

		BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

		// The entry is named srcFile.toString(), the path exactly as passed in, including any
		// directory part.
		ZipEntry entry = new ZipEntry(srcFile.toString());

		out.putNextEntry(entry);

		int count;

		while ((count = origin.read(data, 0, BUFFER)) != -1)
		{
			out.write(data, 0, count);
		}

		origin.close();

		fi.close();

		// Closing out writes the zip's central directory; without that the archive cannot be read.
		out.close();

		f.close();
	}

	/**
	 * 打包一个目录
	 * @param dirName	目录绝对地址
	 * @param zipFileName	压缩包地址
	 * @throws Exception
	 */
	public static void ZipDir(String dirName, String zipFileName)throws Exception
	{
		// 缓冲区
		int BUFFER = 2048;

		FileOutputStream f = new FileOutputStream(zipFileName);

		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(f));

		byte data[] = new byte[BUFFER];

		File directory = new File(dirName);

		String[] files = directory.list();

		for(int i=0;i<files.length;i++){
			File file = new File(dirName + File.separator + files[i]);

			FileInputStream fi = new FileInputStream(file);

			BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

			// Each name from list() is joined onto dirName, and the entry is named by that joined
			// path, so entries carry the directory prefix. Only the top level of dirName is read.
			ZipEntry entry = new ZipEntry(file.toString());

			out.putNextEntry(entry);

			int count;

			while ((count = origin.read(data, 0, BUFFER)) != -1)
			{
				out.write(data, 0, count);
			}

			origin.close();

			fi.close();
		}

		out.close();

		f.close();
	}
	/**
	 * 删除目录下的所有文件
	 * 
	 * @param dir
	 * @throws Exception
	 */
	public static void deleteDirFile(File dir) throws Exception {
		// Files are deleted at every depth, but the directories themselves, dir included, stay in
		// place.
		File[] files = dir.listFiles();

		for (int i = 0; i < files.length; i++) {

			if (files[i].isFile()) {

				files[i].delete();
			} else if (dir.isDirectory()) {

				deleteDirFile(files[i]);
			}
		}

	}

	public static void delDir(String dirPath) throws Exception {
		File dir = new File(dirPath);

		// Only an existing directory goes on to deleteDirFile; a missing path or a plain file
		// returns quietly.
		if (dir == null || !dir.exists() || !dir.isDirectory()) {

			return;
		}

		deleteDirFile(dir);

	}
	
	/**
	 * 判断给定的路径是否是目录
	 * @param path
	 * @return	true/false
	 * @throws Exception
	 */
	public static boolean isDirectory(String path)throws Exception{
		try{
			// A null path makes the File constructor throw NullPointerException, which the catch
			// turns into false.
			File dir = new File(path);
			if(dir.exists() && dir.isDirectory()){
				return true;
			}else{
				return false;
			}
		}catch(Exception ex){
			return false;
		}
	}
	
	/**
	 * 判断文件是否存在
	 * @param dirPath
	 * @param fileName
	 * @return true/false
	 */
	public static boolean checkFileExisted(String dirPath,String fileName){
		try{
			// A separator is added only when missing, so "/tmp" and "/tmp/" both give "/tmp/" +
			// fileName. A null dirPath throws, which is logged and gives false.
			if(!dirPath.endsWith(File.separator)){
				dirPath+=File.separator;
			}
			String filename = dirPath+fileName;
			File file = new File(filename);
			if(file.exists()){
				return true;
			}else{
				return false;
			}
		}catch(Exception ex){
			logger.error("checkFileExisted error "+ex);
			return false;
		}
	}
	

	
	/**
	 * 判断是否是可自动拨号的电话号码
	 */
	public static boolean isCPhone(String phone){
		if(phone == null || phone.trim().length()==0){
			return false;
		}
		if(! Character.isDigit(phone.charAt(0))){
			return false;
		}
		int len = phone.length();
		int s1 = phone.indexOf("*");
		int s2 = phone.lastIndexOf("*");
		// At least two '*' are needed: the last followed by exactly four characters and the first
		// by 9, 8 or 7, which leaves 4, 3 or 2 characters between them. Example: "12345*678*9012"
		// has len 14, s1 = 5 = len-9 and s2 = 9 = len-5, so it is true. Only the first character
		// is checked to be a digit.
		if(s1 != s2 && s2 == len - 5 && (s1==len-10 || s1==len-9 || s1==len-8)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 严格判断是否是电话号码
	 * @param value
	 */
	public static boolean isPhoneStrict(String value){
		if(value == null){
			return false;
		}
		// The star form is tested on the untrimmed value and the digits-only form after trimming,
		// so " 123" passes but " 12345*678*9012" does not.
		if(isCPhone(value)){
			return true;
		}
		return isNumberStrict(value.trim());
	}
	
	public static boolean isEmails(String emails){
		if(emails == null){
			return false;
		}
		if(emails.indexOf("@") != -1 && emails.indexOf(".") != -1){
			emails = emails.replaceAll(";","");
			if(emails.trim().length()==0)return false;
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * @param smss
	 */
	public static boolean isSMSs(String smss){
		if(smss == null){
			return false;
		}
		// Semicolons, spaces and '*' are removed before the digit check, so "138 0013;139*8" is
		// tested as "13800131398".
		smss = smss.replaceAll(";", "");
		smss = smss.replaceAll(" ", "");
		smss = smss.replaceAll("\\*", "");
		if(smss.trim().length() == 0){
			return false;
		}
		return isNumberStrict(smss.trim());
	}
	
	/**
	 * 判断是否是正确的手机号码,通过验证号码前缀，以及长度是否不少于11位来判断
	 * @param phone
	 */
	public static boolean isMobile(String phone){
		if(phone == null){
			return false;
		}
		
		phone = phone.trim();
		if(phone.length()==0){
			return false;
		}
		// A value that is neither all digits nor in the isCPhone star form fails; star forms still
		// go on to the length and prefix checks.
		if(! isNumberStrict(phone)){
			if(! isCPhone(phone)){
				return false;
			}
		}
		if(phone.length()<11){
			return false;
		}
		
		// The prefix may carry a leading 0, so "13800138000" and "013800138000" both pass, while
		// "14800138000" fails here.
		if(phone.startsWith("013")||phone.startsWith("13")
					|| phone.startsWith("015") || phone.startsWith("15")
					|| phone.startsWith("018") || phone.startsWith("18")){
				return true;
		}
		return false;
	}
	
	/**
	 * 修正手机号码
	 * @param no
	 */
	public static String fixMobile(String no){
		if(! isMobile(no)){
			return no;
		}
		// The value is trimmed first. Example: "0138001380001234" has len 16 > 12 and gives
		// "013800138000".
		no = no.trim();
		int len = no.length();
		// With the leading 0 a number keeps 12 characters, otherwise 11. A value that fails
		// isMobile comes back unchanged and untrimmed.
		if(no.startsWith("0")){
			if(len > 12){
				return no.substring(0,12);
			}else{
				return no;
			}
		}else{
			if(len > 11){
				return no.substring(0,11);
			}else{
				return no;
			}
		}
	}
	
	
	
	/**
	 * 去除多余字符
	 * @param value
	 */
	public static String removeChar(String value){
		if(value == null){
			return value;
		}
		char[] targetmem = new char[value.length()];
		int i = 0;
		for(int b=0;b< value.length();b++){
			// Only digits, '*' and '#' are kept, in order: "(010) 8888-*12#" gives "0108888*12#".
			// The buffer is sized to the input, and i counts the characters kept.
			if( Character.isDigit(value.charAt(b))
					|| value.charAt(b)=='*'
					|| value.charAt(b)=='#'){
				targetmem[i] = value.charAt(b);
				i++;
			}
		}
		return new String(targetmem,0,i);
	}
	
	/**
	 * 严格去除非数字符
	 * @param value
	 */
	public static String removeCharStrict(String value){
		if(value == null){
			return value;
		}
		char[] targetmem = new char[value.length()];
		int i = 0;
		for(int b=0;b< value.length();b++){
			// Same scan as removeChar, but only digits are kept, so "a1*2#" gives "12", and the
			// result may be empty.
			if( Character.isDigit(value.charAt(b))){
				targetmem[i] = value.charAt(b);
				i++;
			}
		}
		return new String(targetmem,0,i);
	}
	
	
	public static String getIP(){
		InetAddress addr = null;
		try{
			addr = InetAddress.getLocalHost();
			return addr.getHostAddress();
		}catch(Exception ex){
			// The loopback address is returned when the local host lookup throws.
			return "127.0.0.1";
		}
	}
	
	/**
	 * 获取主机名称
	 */
	public static String getHostName(){
		InetAddress addr = null;
		try{
			addr = InetAddress.getLocalHost();
			return addr.getHostName();
		}catch(Exception ex){
			// "localhost" is returned when the local host lookup throws.
			return "localhost";
		}
	}
	
	/**
	 * 获取windows的路径
	 */
	public static String getWinPath(){
		RO resultBuffer = new RO();
		initWinUtil();
		winUtil.getWinPath(resultBuffer);
		// The answer is read from resultBuffer's ba1 through getStr1 after winUtil.getWinPath
		// returns; a blank answer becomes null.
		String info = resultBuffer.getStr1();
		if(info == null || info.trim().length() == 0){
			return null;
		}else{
			return info;
		}
	}
	
	/**
	 * 获取windows系统路径
	 */
	public static String getWinSystemPath(){
		RO resultBuffer = new RO();
		initWinUtil();
		winUtil.getWinSystemPath(resultBuffer);
		// Same steps as getWinPath, using winUtil.getWinSystemPath.
		String info = resultBuffer.getStr1();
		if(info == null || info.trim().length() == 0){
			return null;
		}else{
			return info;
		}
	}
	
	// 判断字符串中是否含有GBK编码范围内的双字节字符
	public static boolean hasGbk(String str)
	{
		boolean isgbk = false;
	
		char[] chars=str.toCharArray();
	
		int[] code;
	
		for(int i=0;i<chars.length;i++)
	
		{
	
			// Encoded as GBK whatever the platform charset. A null str throws NullPointerException.
			byte[] bytes=(chars[i]+"").getBytes(java.nio.charset.Charset.forName("GBK"));
	
			if (bytes.length==2)
	
			{
	
				code=new int[2];
	
				code[0]=(bytes[0])&0xff;
	
				code[1]=(bytes[1])&0xff;
	
				// Both bytes are masked to 0–255 and checked against the GBK double-byte ranges:
				// first byte 0x81–0xFE, second 0x40–0xFE. A one-byte char, such as ASCII, is
				// skipped, and the loop stops at the first match.
				if (code[0]>=0x81&&code[0]<=0xfe
	
				&&code[1]>=0x40&&code[1]<=0xfe)
	
				{
	
					isgbk=true;
	
					break;
	
				}
	
			}
	
		}
	
		return isgbk;
	
	}
	
	/**
	 * 格式化手机号码
	 * @param src	原号码
	 * @param areaNo	区号
	 * @return	Standard no
	 */
	public static String getPhone11(String src,String areaNo){
		if(src==null)return src;
		// A mobile number has its leading 0 toggled: "13800138000" gives "013800138000", and the
		// reverse. Otherwise a leading areaNo is stripped, any other number starting with 0 is
		// kept, and the rest get areaNo added in front; with areaNo "010", "01088886666" gives
		// "88886666" and "88886666" gives "01088886666".
		if(ComUtil.isMobile(src)){
			if(src.startsWith("0")){
				return src.substring(1);
			}else{
				return "0"+src;
			}
		}
		if(src.startsWith(areaNo)){
			return src.substring(src.indexOf(areaNo)+areaNo.trim().length());
		}
		if(src.startsWith("0")){
			return src;
		}
		return areaNo+src;
	}
}
