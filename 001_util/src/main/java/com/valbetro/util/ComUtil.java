/*
 * Static helpers for string and phone-number checks, charset re-decoding, file copy, delete, zip
 * and read, width counting where Chinese characters count double, number padding, host and MAC
 * lookup, and Sigar-based system reports printed to standard output. Nearly all methods keep no
 * state; the exceptions are the shared logger and winUtil, which initWinUtil builds once and both
 * Windows path getters then reuse. Several checks are layered: isMobile relies on isNumberStrict
 * and isCPhone, isPhoneStrict combines the same two, and fixMobile, getPhone11 and cryptPhoneLast2
 * build on those. getMachineId chains getMACAddress, Hex2Digital and hashId, and chs2ArrayList
 * reads the map that chs2HashMap builds.
 */
package com.valbetro.util;

import com.valbetro.qo.util.DateHelper;
import com.valbetro.qo.util.MyHashMap;
import com.valbetro.qo.util.MySplit;
import com.valbetro.qo.util.SysPara;
import com.valbetro.qo.web.CPhone;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.NetFlags;
import org.hyperic.sigar.NetInterfaceConfig;
import org.hyperic.sigar.NetInterfaceStat;
import org.hyperic.sigar.OperatingSystem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.Swap;
import org.hyperic.sigar.Who;

public class ComUtil {
	/**
	 * Shared log4j logger named after the class; file operations log at debug, while conversion
	 * and file-check failures log at error.
	 */
	static Logger  log =Logger.getLogger(ComUtil.class.getName());
	
	/**
	 * Stays null until initWinUtil runs; getWinPath and getWinSystemPath call that setup before
	 * they use it.
	 */
	static CWinUtil  winUtil=null;
	/**
	 * Set up once on first use and never replaced, so the bits from the first caller hold for all
	 * later calls. There is no locking.
	 */
	private static void initWinUtil(int bits){
		if (winUtil==null) {
			winUtil=CWinManager.getInstance(bits);
		}
	}
	
	/**
	 * True when URLDecoder.decode accepts the string in the given charset, and the decoded text is
	 * discarded. Any exception gives false, for example an unknown charset, a malformed % escape
	 * or null input.
	 */
	public static boolean  isURLcode (String string,String charset){
		try {
			URLDecoder.decode(string,charset) ;	     	     
		    return true;
		}
	    catch (Exception e) {
	        return false;
	    }		
	}
	/**
	 * Re-decodes text that was read as ISO-8859-1: getBytes("ISO-8859-1") recovers one raw byte
	 * per char, and those bytes are then decoded as GB2312. Input is trimmed first. Null or empty
	 * input gives "", and a conversion error is logged and also leaves "".
	 */
	public static String ISOtoGB(String str) {
		String str1 = "";
		try {
			if (str == null || str.equals("")) {
				str1 = "";
			} else {
				str = str.trim();
				str1 = new String(str.getBytes("ISO-8859-1"), "GB2312");

			}

		} catch (Exception e) {
			log.error("编码转换错误：" + e.getMessage());

		}
		return str1;

	}
	
	/**
	 * Same flow as ISOtoGB, but the bytes come from the platform default charset, so the result
	 * depends on the JVM's default encoding.
	 */
	public static String toGB(String str) {
		String str1 = "";
		try {
			if (str==null||str.equals("") ) {
				str1 = "";
			} else {
				str = str.trim();
				str1 = new String(str.getBytes(), "GB2312");

			}

		} catch (Exception e) {
			log.error("编码转换错误：" + e.getMessage());

		}
		return str1;

	}
	
	/**
	 * Loose check: true when the trimmed text is non-empty and holds only digits and the
	 * characters - . * +, in any count or order, so "*" and "+-." both pass.
	 */
	public static boolean isNumber(String str){
		if (str==null) return false;
		if (str.trim().length()==0) return false;
		str=str.trim();
		for(int i=0;i<str.length();i++){
			if (Character.isDigit(str.charAt(i))==false
					&&str.charAt(i)!='-'&&str.charAt(i)!='.'&&str.charAt(i)!='*'&&str.charAt(i)!='+'){
				return false;
			}
		}
		return true;
	}
	/**
	 * The text is not trimmed, so spaces fail the character test. It must hold only digits and
	 * dots, and then the first and last dot positions are compared: no dot, a single dot, or a
	 * last dot at index 1 gives false. Octet values and field counts are not checked, so "999..1"
	 * passes.
	 */
	public static boolean isIP4(String str){
		if (str==null) return false;
		if (str.trim().length()==0) return false;
		for(int i=0;i<str.length();i++){
			if (Character.isDigit(str.charAt(i))==false
					&&str.charAt(i)!='.'){
				return false;
			}
		}
		int i=str.indexOf(".");
		int j=str.lastIndexOf(".");
		if (i==-1||j==1||i==j) {
			return false;
		}else{
			return true;
		}
	}
	
	//判断字符串是否是一个可以通用的IP地址
	public  static boolean checkIP(String strIP)
		   {
		   String strNumber =  "0123456789. ";
		   boolean blnError = false;
		   int n;
		   int intFields=4;

		   for (n = 0; n < strIP.length();n++)
		      {
		      if (strNumber.indexOf(strIP.charAt(n))==-1)
		         blnError=true;
		      }

		   // The appended dot lets the fourth field be cut like the first three; after a clean
		   // four-field split only the space remains.
		   strIP = strIP + ". ";

		   for (n = 1; n <= intFields; n++)
		      {
		      // No dot left means fewer than four fields. The error is set and the loop just runs
		      // out its count.
		      int intPos = strIP.indexOf('.');

		      if (intPos == -1)
		         {
		         blnError=true;
		         continue;
		         }

		      String strSub = strIP.substring(0, intPos);
		      strIP = strIP.substring(intPos+1);

		      if ((strSub.length()<=0) || (strSub.length()>3))
		         {
		         blnError=true;
		         continue;
		         }

		      int intNumber = 0;

		      // The field is converted by hand rather than parsed, so no NumberFormatException can
		      // be thrown here.
		      for (int x = 0; x < strSub.length(); x++)
		         {
		         intNumber *= 10;
		         intNumber += strSub.charAt(x) - '0';
		         }

		      if (intNumber > 255)
		         {blnError = true;}
		      }

		   // A dot still present after four fields means a fifth field existed.
		   if (strIP.indexOf('.') != -1) blnError = true;
		   return !blnError;
		   }
	
	/**
	 * Character.isDigit accepts any Unicode digit, such as fullwidth ones, while signs and dots
	 * fail. The text is not trimmed, so leading or trailing spaces give false; whitespace-only
	 * input is rejected earlier.
	 */
	public static boolean isNumberStrict(String str){
		if (str==null) return false;
		if (str.trim().length()==0) return false;
		for(int i=0;i<str.length();i++){
			if (Character.isDigit(str.charAt(i))==false){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Copies s1 to s2 through a 1 KB buffer and overwrites s2. The method is synchronized on the
	 * class, so copy, delete and rename calls on ComUtil run one at a time. Exceptions propagate
	 * to the caller.
	 */
	public synchronized static void copyFile(String s1, String s2) throws Exception{
		log.debug("copy file "+s1+" ---> "+s2);

		File f1 =   new  File(s1); 
		File f2 =   new  File(s2); 
		
		FileInputStream in    =    new    FileInputStream(f1); 
		FileOutputStream out  =    new FileOutputStream(f2); 	
		byte []  buf  =   new   byte[ 1024 ]; 
		int  len;
		while ((len = in.read(buf))!=-1){
			out.write(buf,0,len); 
			out.flush();
		}
		
		out.flush();		
		in.close(); 
		out.close();	
			
	}
	/**
	 * Deletes the path only if it exists. The boolean from delete is ignored and exceptions are
	 * only logged, so the caller cannot tell whether anything was removed.
	 */
	public synchronized static void delFile(String filePathAndName){
		 log.debug("delete file "+filePathAndName);
		 try {
			   		  
		      java.io.File myDelFile  =  new  java.io.File(filePathAndName); 
		      if(myDelFile.exists()){
		    	  myDelFile.delete(); 
		      }
		   }
		   catch  (Exception  e) { 
			   log.error("delete file  "+e);
		      
		   }

	}
	/**
	 * Renames only when oldName exists. The renameTo result is ignored and any exception is
	 * swallowed without logging.
	 */
	public synchronized static void renameFile(String oldName, String newName){
		try {
			   	  
		      File f1 = new File(oldName);
		      File f2 = new File(newName); 
		      if(f1.exists()){
		    	  f1.renameTo(f2);
		      }
		   }
		   catch  (Exception e) { 
		      
		   }

	}
	/**
	 * Returns the text after the last dot, without the dot: "a.tar.gz" gives "gz" and ".bashrc"
	 * gives "bashrc". Null, a name without a dot, or a trailing dot gives null.
	 */
	public static String getFileSuffix(String fileName){
		if (fileName==null) return null;
		if (fileName.indexOf(".")==-1) return null;
		if (fileName.endsWith(".")) return null;
		return fileName.substring(fileName.lastIndexOf(".")+1);
	}
	/**
	 * Reads the whole file as GB2312 and rejoins its lines with CRLF, so every line, the last one
	 * included, ends in "\r\n", and an LF-only file comes back with CRLF. A missing file throws.
	 */
	public static String getFile(String filename) throws  Exception{
		InputStreamReader in;
		BufferedReader r;
		StringBuffer sb=new StringBuffer();
		
		in = new InputStreamReader(new FileInputStream(filename),"gb2312");
	
		r = new BufferedReader(in);
		String s;
		while ((s = r.readLine()) != null) {
			sb.append(s);
			sb.append("\r\n");
		}
		in.close();
		r.close();
		r=null;
		in=null;
		s=null;
		return sb.toString();
	
	}
	
	//获取一个文件有多少行
	public static int getFileLines(String filename) throws Exception{
		// The count comes from the lines variable, not from setLineNumber. Reads use the platform
		// default charset. An empty file gives 0, and a final line without a newline still counts.
		int lines=0;
		LineNumberReader lnr = new LineNumberReader(new FileReader(filename));
		   lnr.setLineNumber(1);
		   while(lnr.readLine()!= null)         
		     lines++;
		   lnr.close();
		   return lines;

	}

	/**
	 * Joins the non-blank lines into one string, putting the separator before each line unless
	 * that line already ends with it. Trace with ";": "a\n\nb;" gives ";a" then "b;", so ";ab;".
	 * Null input is returned as is.
	 */
	public static String removeLine(String in,String separator) throws Exception{
		if (in==null) return in;
		StringBuffer out=new StringBuffer(128);

		LineNumberReader lnr = new LineNumberReader(new StringReader(in));
		   String data=null;
		   while(true){
			 data=lnr.readLine();
			 if (data==null) break;
			 if (data.trim().length()==0) continue;
			 if (data.endsWith(separator)){
				 out.append(data);
			 }else{
				out.append(separator).append(data);
			 }
		   }
		   return out.toString();
	}

	/**
	 * Builds a new list of getHashMap() from each element. Every element must be a MyHashMap or a
	 * ClassCastException is thrown. Null input gives null.
	 */
	public static ArrayList convertAL(ArrayList al) throws Exception{
		if (al==null) return null;
		ArrayList al2=new ArrayList();
		for(int i=0;i<al.size();i++){
			al2.add(((MyHashMap)al.get(i)).getHashMap());
		}
		return al2;
	}

	//从指定的文件中获取指定行数的内容，如filename ,from=1,to=5,返回文件的1到5行
	public static ArrayList readFileLines(String filename,int from,int to) throws Exception{
		// lines is increased before each read, so it is the 1-based number of the line just read,
		// and both from and to are inclusive. A range past the end yields fewer lines or none, and
		// the whole file is still read to its end.
		LineNumberReader lnr = new LineNumberReader(new FileReader(filename));
	   int lines=0;
	   ArrayList al=new ArrayList();
	   while(true)         
		 {
		     lines++;
		     String s=lnr.readLine();
		     if (s==null) break;
			 if (lines>=from&&lines<=to)
		   	 {
		   		al.add(s);
		   	 }
		 }
	   lnr.close();
	   return al;

	}
	
	/**
	 * Bubble sort in place into descending order and returns the same array: {"a","c","b"} becomes
	 * {"c","b","a"} in one pass. Any pair holding a null is skipped, so nulls stay in place and
	 * can break the order around them. flag ends the sort early after a pass with no swap.
	 */
	public static String[] sort(String[] b){
		int n;
		boolean flag;
		for(n=b.length-1;n>=1;n--){
			flag=true;
			for(int i=0;i<n;i++){
				if (b[i]==null||b[i+1]==null) continue;
				if(b[i].compareTo(b[i+1])<0){
					String str=b[i];
					b[i]=b[i+1];
					b[i+1]=str;
					flag=false;					
				}
			}
			if(flag)
				break;
		}
		return b;
	}
	
    public static void ZipFile(String filename, String zipFilename) throws  Exception{
      final int BUFFER = 2048;
      BufferedInputStream origin = null;
 
      // Creating the output stream truncates an existing zipFilename.
      FileOutputStream dest = new FileOutputStream(zipFilename);
    
      ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
    
      byte data[] = new byte[BUFFER];

      File fl = new File(filename);
    FileInputStream fi = new FileInputStream(fl);

      origin = new BufferedInputStream(fi, BUFFER);

      // The entry name is the path string exactly as passed, so any directories in filename also
      // appear inside the archive.
      ZipEntry entry = new ZipEntry(fl.toString());
	
      out.putNextEntry(entry);

      int count;

      while ((count = origin.read(data, 0, BUFFER)) != -1) {
	out.write(data, 0, count); 
      }

      origin.close();
      fi.close();
      // Closing the ZipOutputStream writes the zip's central directory; without that the archive
      // cannot be read.
      out.close();
      dest.close();

    }
    
	/**
	 * Only direct children are zipped, joined with File.separator and named by their full path. The
	 * path must be an existing directory holding only files; a subdirectory fails when it is
	 * opened.
	 */
	public static void ZipDir(String path, String zipFilename)throws Exception {
	    final int BUFFER = 2048;
	    BufferedInputStream origin = null;
	    FileOutputStream dest = new FileOutputStream(zipFilename);
	    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));	    
	    byte data[] = new byte[BUFFER];
	    File f = new File(path);
	    String[] dirs = f.list();
	    int i = 0;
	    int count=0;
	    File fl =null;
	    FileInputStream fi=null;
	    // One entry per listed name, copied through the shared buffer; each input is closed before
	    // the next entry opens.
	    for (i=0;i<dirs.length;i++){
		      fl = new File(path + File.separator + dirs[i]);
			  log.debug("zip ...."+dirs[i]);
		      fi=new FileInputStream(fl);
		      origin = new BufferedInputStream(fi, BUFFER);
		   	  ZipEntry entry = new ZipEntry(fl.toString());		
		      out.putNextEntry(entry);  
	    		while ((count = origin.read(data, 0, BUFFER)) != -1) {
	    			out.write(data, 0, count); 
	    		}   
	    		origin.close();
	    		fi.close();
	    
	    }//for
	    // As in ZipFile, closing out completes the archive.
	    out.close();
	    dest.close();
	}
	
	//有目录的删除
	public static void deleteDirFile(File dirFile) throws  Exception {
		// Recursively empties dirFile and keeps dirFile itself. Files are deleted directly, and
		// each subdirectory is emptied before its own delete. The results of delete are ignored,
		// so a file that cannot be removed stays without notice.
		File[] files = dirFile.listFiles();
		for (int i=0;i<files.length;i++){
			if (files[i].isFile()){
				files[i].delete();
			}else if (files[i].isDirectory()){
				// The children go first because File.delete removes a directory only when it is
				// empty.
				deleteDirFile(files[i]);
				files[i].delete();
			}
		}
	}
	//有目录的删除
	public static void delDir(String dir) throws  Exception{
		// Returns quietly unless dir is an existing directory. The contents are removed and the
		// directory itself remains.
		File f = new File(dir);
		if (f==null||f.exists()==false||f.isDirectory()==false) return;
	
		deleteDirFile(f);

	}
	
	//有目录的删除
	public static void deleteDirFile(File dirFile,int days) throws  Exception {
		// Same walk as the one-argument form, but a file or subdirectory is deleted only when
		// DateHelper.dayDiff between the current date and its formatted last-modified date is at
		// least days.
		File[] files = dirFile.listFiles();
		for (int i=0;i<files.length;i++){
			if (files[i].isFile()){
				String dateMod= DateHelper.formatDate(files[i].lastModified());
				if(DateHelper.dayDiff(DateHelper.getCurDate(), dateMod)>=days){
					files[i].delete();
				}	
			}else if (files[i].isDirectory()){								
				// The subdirectory is pruned first, so its delete can only succeed if the pruning
				// left it empty. Its age is read after the pruning.
				deleteDirFile(files[i],days);
				String dateMod= DateHelper.formatDate(files[i].lastModified());
				if(DateHelper.dayDiff(DateHelper.getCurDate(), dateMod)>=days){
					files[i].delete();					
				}										
			}
		}
	}
	//有目录的删除
	public static void delDir(String dir ,int days) throws  Exception{
		// Same guard as the one-argument delDir; only the entries that pass the age test are
		// removed.
		log.debug("del dir "+dir);
		File f = new File(dir);
		if (f==null||f.exists()==false||f.isDirectory()==false) return;
	
		deleteDirFile(f,days);

	}
	
	/**
	 * True only for an existing directory. Any exception, such as one from a null dir, gives false
	 * instead of propagating, despite the throws clause.
	 */
	public static boolean isDirectory(String dir) throws Exception{
		try {
			  File f = new File(dir);
			  if (f.exists()==false||f.isDirectory()==false) return false;
		} catch (Exception e) {
			return false;
		}	
		return true;
	}
	
	
	/**
	 * Joins strPath and the trimmed fileId with SysPara.pathSep, adding the separator only when
	 * strPath does not already end with it. A null argument causes an exception that is logged and
	 * gives false.
	 */
	public static boolean checkFileExisted(String strPath,String fileId){
		try {
			if (strPath.endsWith(SysPara.pathSep)==false) strPath=strPath+SysPara.pathSep;
			String filename=strPath+fileId.trim();
			File f=new File(filename.trim());
			if (f.exists()==false) return false;
		} catch (Exception e) {
			log.error("checkFileExisted error "+e);
			return false;
		}
		return true;
	}
	/**
	 * The name is trimmed first; null input is logged and gives false.
	 */
	public static boolean checkFileExisted(String filename){
		try {		
			File f=new File(filename.trim());
			if (f.exists()==false) return false;
		} catch (Exception e) {
			log.error("checkFileExisted error "+e);
			return false;
		}
		return true;
		
	}
	
	
	/**
	 * Shape check only. The text needs a leading digit and at least two '*'. The last '*' must
	 * have four chars after it and the first '*' must sit 10, 9 or 8 from the end. Trace for
	 * "0123*45*6789", length 12: the last '*' is at 7 = 12-5 and the first at 4 = 12-8, so true.
	 * Chars other than the first and last '*' are not checked.
	 */
	public static boolean isCPhone(String str){
		if (str==null) return false;
		if (str.trim().length()==0) return false;
		if (Character.isDigit(str.charAt(0))==false) return false;
		
		int length=str.length();
		int a=str.indexOf("*");
		int b=str.lastIndexOf("*");
		
		if (a==b) return false;
		if (b!=length-5) return false;
		if (a!=length-10&&a!=length-9&&a!=length-8) return false;
		
		return true;
	}
	
	/**
	 * True for the isCPhone shape, otherwise only for trimmed text made entirely of digits.
	 */
	public static boolean isPhoneStrict(String str){
		if (str==null) return false;
		if (isCPhone(str)) return true;
		else return isNumberStrict(str.trim());
		
	}
	
	/**
	 * Checks only that '@' and '.' appear somewhere, so "@." passes; separate addresses are not
	 * validated.
	 */
	public static boolean isEmails(String str){
		if (str==null) return false;
		if(str.indexOf("@")==-1||str.indexOf(".")==-1) return false;
		if (str.replaceAll(";","").trim().length()==0) return false;
		return true;
		
	}
	
	/**
	 * Strips ';', spaces and '*' and then requires digits only: "138*1;139 2" becomes "13811392"
	 * and passes.
	 */
	public static boolean isSMSs(String str){
		if (str==null) return false;
		str=str.replaceAll(";","").replaceAll(" ","").replaceAll("\\*","");
		if (str.trim().length()==0) return false;
		else return isNumberStrict(str.trim());
		
	}
	
	/**
	 * After trimming, the number must be all digits or an isCPhone shape, at least 11 chars long,
	 * and start with 13 to 19, optionally after one leading 0. "13812345678" passes,
	 * "012345678901" fails on its prefix, and the 10-digit "1381234567" fails on length.
	 */
	public static boolean isMobile(String number){
		if (number==null) return false;
		number=number.trim();
		if (number.length()==0) return false;
		if (isNumberStrict(number)==false
				&&ComUtil.isCPhone(number)==false) return false;
		if (number.length()<11) return false;
		if (number.startsWith("013")||number.startsWith("13")
				||number.startsWith("015")||number.startsWith("15")
				||number.startsWith("014")||number.startsWith("14")
				||number.startsWith("018")||number.startsWith("18")
				||number.startsWith("019")||number.startsWith("19")
				||number.startsWith("016")||number.startsWith("16")
				||number.startsWith("017")||number.startsWith("17")
				){
			return true;
		}
		
		return false;
		
	}
	/**
	 * The number is trimmed, then keeps 12 characters when a leading 0 is present and 11 otherwise;
	 * longer input is cut.
	 */
	public static String fixMobile(String number){
		// Input that is not a mobile number comes back unchanged and untrimmed.
		if (isMobile(number)==false) return number;
		number=number.trim();
		int length=number.length();
		if (number.startsWith("0")){//含有区号
			if (length>12) return number.substring(0,12);
			else return number;
		}else{
			if (length>11) return number.substring(0,11);
			else return number;
		}
	}

	//去掉不必要的字符
	public static String removeChar(String str){
		// Keeps digits, '*' and '#' in their order: "(010) 1234-5678#9" gives "01012345678#9". The
		// buffer is sized to the input, the most that could be kept, and j marks the filled
		// prefix.
		if (str==null) return str;
		char[] c1=new char[str.length()];
		int j=0;
		for(int i=0;i<str.length();i++){
			if (Character.isDigit(str.charAt(i))==true
					||str.charAt(i)=='*'||str.charAt(i)=='#'){
				c1[j++]=str.charAt(i);
			}
		}
		
		String a=null;
		a=new String(c1,0,j);
		c1=null;
		return a;
	}
	
	//去掉不必要的字符 只要数字
		public static String removeCharStrict(String str){
			// Only digits are kept.
			if (str==null) return str;
			// j counts the kept digits, so new String(c1,0,j) takes only the filled part of the
			// buffer.
			char[] c1=new char[str.length()];
			int j=0;
			for(int i=0;i<str.length();i++){
				if (Character.isDigit(str.charAt(i))==true){
					c1[j++]=str.charAt(i);
				}
			}
			
			String a=null;
			a=new String(c1,0,j);
			c1=null;
			return a;
		}
		

	public static String getIP() {
		InetAddress ia = null;
		try {
			ia = ia.getLocalHost();
			String localHostname = ia.getHostAddress();
			return localHostname;
		} catch (Exception e) {
			return "127.0.0.1";
		}

	}
	
	/**
	 * Same lookup as getIP; any failure gives "localhost".
	 */
	public static String getHostName() {
		InetAddress ia = null;
		try {
			ia = ia.getLocalHost();
			String localHostname = ia.getHostName();
			return localHostname;
		} catch (Exception e) {
			return "localhost";
		}

	}
	/**
	 * winUtil fills the RO object passed to it, and the path is read back with getStr1. A null or
	 * blank value is returned as null.
	 */
	public static String getWinPath(int bits) {
		RO o=new RO();
		initWinUtil(bits);
		winUtil.getWinPath(o);
		String path=o.getStr1();
		
		if (path==null||path.trim().length()==0) return null;
		else return path;
	}
	/**
	 * Same flow as getWinPath, calling getWinSystemPath instead.
	 */
	public static String getWinSystemPath(int bits) {
		RO o=new RO();
		initWinUtil(bits);
		winUtil.getWinSystemPath(o);
		String path=o.getStr1();
		
		if (path==null||path.trim().length()==0) return null;
		else return path;
	}
	//探测是否含有中文
	public static boolean hasGbk(String str)
	  {
	    // Encodes each char alone as GBK and returns true at the first one that becomes two bytes
	    // with a lead byte of 0x81 to 0xFE and a trail byte of 0x40 to 0xFE. ASCII chars encode to
	    // one byte and never match. Chars GBK cannot map become a one-byte replacement. Null input
	    // throws.
	    boolean flag = false;
	    char cr[] = str.toCharArray();
	    for (int i = 0; i < cr.length; i++)
	    {
	      String strs = new StringBuffer().append(cr[i]).toString();

	      byte bb[] = strs.getBytes(java.nio.charset.Charset.forName("GBK"));
	      if(bb.length == 2)
	      {
	          int[] ints = new int[2];
	          ints[0] = bb[0] & 0xff;
	          ints[1] = bb[1] & 0xff;
	          if(ints[0] >= 0x81 && ints[0]<=0xfe
	             && ((ints[1]>= 0x40 && ints[1] <= 0xfe)))
	            {
	                return true;
	            }
	      }
	    }
	    return flag;
	  }
	/**
	 * 计算一段字符串按照Chinese 的长度。
	 * */
	//计算中文长度
    public static int chineseLength(String strNumber){
    	// Width where each char from U+0391 to U+FFE5 counts 2 and any other char counts 1: "ab中"
    	// gives 1+1+2 = 4. The range is wide, so fullwidth punctuation also counts 2. Null input
    	// counts as 0.
    	if (strNumber==null) strNumber="";
	    int strlen=0; 
	    String strPattern="[\u0391-\uFFE5]";  //验证 特殊字符的正则表达式   
	    for (int i=0;i<strNumber.length();i++){   
	    	String strSub=strNumber.substring(i,i+1);   
	        if(strSub.matches(strPattern)){//等于判断为中文字符   
	        	strlen=strlen+2;//把中文设为2个字符   
	        }else{   
	        	strlen=strlen+1;   
	        }      
	    }
        return strlen;   	    	    
     }

    //计算中文长度
    public static int chineseLengthStrict(String strNumber){
    	// Counts only the chars in U+0391 to U+FFE5, and all others add nothing: "ab中文" gives 2.
    	if (strNumber==null) strNumber="";
	    int strlen=0; 
	    String strPattern="[\u0391-\uFFE5]";  //验证 特殊字符的正则表达式   
	    for (int i=0;i<strNumber.length();i++){   
	    	String strSub=strNumber.substring(i,i+1);   
	        if(strSub.matches(strPattern)){//等于判断为中文字符   
	        	strlen=strlen+1;
	        }   
	    }
        return strlen;   	    	    
     }
    
    /**
     * Returns the chars from that range in their order: "我abc的一二1234" gives "我的一二".
     */
    public static String extractChinese(String strNumber){
    	if (strNumber==null) strNumber="";
	    int strlen=0; 
	    String strPattern="[\u0391-\uFFE5]";  //验证 特殊字符的正则表达式   
	    String tmp="";
	    for (int i=0;i<strNumber.length();i++){   
	    	String strSub=strNumber.substring(i,i+1);   
	        if(strSub.matches(strPattern)){//等于判断为中文字符   
	        	tmp=tmp+strSub; 
	        	strlen=strlen+1;   
	        }   
	    }
        return tmp;   	    	    
     }
    
    //计算中文数字长度
    public static int chineseNumberLength(String strNumber){
    	// Counts chars found in the ten-char set 一 to 十. 零 and ASCII digits are not counted, so
    	// "第一二十" gives 3.
    	if (strNumber==null) strNumber="";
	    int strlen=0; 
	    String strPattern="一二三四五六七八九十";  //中文数字字符
	    for (int i=0;i<strNumber.length();i++){   
	    	String strSub=strNumber.substring(i,i+1);   
	    	if(strPattern.indexOf(strSub)!=-1){//等于判断为中文数字	        	   
        	   strlen=strlen+1;   
	        }     
	    }
        return strlen;   	    	    
     }
     
    public static String extractChineseNumber(String strNumber){
    	// The set also holds 零 and ASCII 0 to 6, but not 7, 8 or 9: "我abc的一二1234" gives "一二1234"
    	// and "789" gives "".
    	if (strNumber==null) strNumber="";
	    int strlen=0; 
	    String strPattern="一二三四五六七八九十零0123456";  //中文数字及数字字符
	    String tmp="";
	    for (int i=0;i<strNumber.length();i++){   
	    	String strSub=strNumber.substring(i,i+1);   
	    	if(strPattern.indexOf(strSub)!=-1){//等于判断为数字字符	
	    	   tmp=tmp+strSub;   
        	   strlen=strlen+1;   
	        }     
	    }
        return tmp;   	    	    
     }

    //以中文等于2位来进行子串切取 
    public static String  chineseSubstring(String strNumber,int start,int end){
    	// Cuts by width using the same 2-per-char rule. A char is kept when its start offset begin
    	// is at least start, and the loop stops at the first char whose end offset would pass end.
    	// Trace for "a中b" with start 1 and end 3: 'a' spans 0 to 1 and is dropped, '中' spans 1 to
    	// 3 and is kept, and 'b' would reach 4, so the loop stops and the result is "中".
    	if (strNumber==null) strNumber="";
	    int strlen=0; 
	    String strPattern="[\u0391-\uFFE5]";  //验证 特殊字符的正则表达式  
	    String tmp="";
	    for (int i=0;i<strNumber.length();i++){   
	    	String strSub=strNumber.substring(i,i+1);   
	    	int begin=strlen;
	        if(strSub.matches(strPattern)){//等于判断为中文字符   
	           strlen=strlen+2;//把中文设为2个字符   
	           if (strlen>end) break;
	        }else{   
	          strlen=strlen+1;   
	          if (strlen>end) break;
	        }      
		    if (begin>=start) tmp=tmp+strSub;   
	    }
        return tmp;   	    	    
     }

	/**
	 * When SysPara.cphoneMode is 2 and SysPara.ifCPhone is set, the work goes to
	 * CPhone.getPhone11ForCPhone. Otherwise a mobile number toggles its leading 0: "013812345678"
	 * gives "13812345678", and the reverse adds the 0. Any other number loses phone11Head when it
	 * starts with it, is kept when it starts with 0, and otherwise gets phone11Head prepended.
	 */
	public static String getPhone11(String phone,String phone11Head){
		if (phone==null) return phone;
		if (SysPara.cphoneMode==2&&SysPara.ifCPhone){//集锦模式
			return CPhone.getPhone11ForCPhone(phone);
		}else{
		
			if (ComUtil.isMobile(phone)){
				if (phone.startsWith("0")){
					return phone.substring(1);
				}else{
					return "0"+phone;
				}
			}else{
				if (phone.startsWith(phone11Head)){
					// indexOf returns 0 here because startsWith held, so this drops the trimmed
					// head's length from the front.
					return phone.substring(phone.indexOf(phone11Head)+phone11Head.trim().length());
				}else if (phone.startsWith("0")){
					return phone;
				}else{
					return phone11Head+phone;
				}
			}
		}//集锦模式
	}
	
	/**
	 * Splits on runs of spaces, dropping them, then copies chars while the width stays below
	 * maxLength: chars below 255 count 1 and the rest count 2. Because the check comes before the
	 * add, a wide char can end one over maxLength. Trace for "ab  cd" with maxLength 3: a, b and c
	 * bring the count to 3, giving "abc".
	 */
	public static String chop(String s,int maxLength){
		if (s==null||s.length()==0) return s;
		   String[] arr = s.split(" +");
		   StringBuffer sb = new StringBuffer(maxLength);
		   int count = 0;
		   int l = arr.length;
		   for (int i = 0; count < maxLength && i < l; i++) {
		      for (int j = 0, len = arr[i].length(); count < maxLength && j < len; j++) {
		        int c = arr[i].charAt(j);
		        if (c<255) count++;
		        else count+=2;
		        sb.append((char)c);
		      }
		   }
		   return sb.toString();  
	}
	/**
	 * Returns 6 minus index &nbsp; entities for index 1 to 5 (1 gives five, 5 gives one); any
	 * other index gives "".
	 */
	public static String getSpace3(int index){
		String space="";
		switch(index)
		{
			case 1:
				space="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";break;
			case 2:
				space="&nbsp;&nbsp;&nbsp;&nbsp;";break;
			case 3:
				space="&nbsp;&nbsp;&nbsp;";break;
			case 4:
				space="&nbsp;&nbsp;";break;
			case 5:
				space="&nbsp;";break;
			default:
				space="";
				break;
		}
		return space;
	}
	/**
	 * Returns 8 minus index &nbsp; entities for index 1 to 7; any other index gives "".
	 */
	public static String getSpace4(int index){
		String space="";
		switch(index)
		{
			case 1:
				space="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";break;
			case 2:
				space="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";break;
			case 3:
				space="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";break;
			case 4:
				space="&nbsp;&nbsp;&nbsp;&nbsp;";break;
			case 5:
				space="&nbsp;&nbsp;&nbsp;";break;
			case 6:
				space="&nbsp;&nbsp;";break;
			case 7:
				space="&nbsp;";break;
			default:
				space="";
				break;
		}
		return space;
	} 
	//取得操作系统的名称
	public static String getOsName(){
		String osName="";
		// getMACAddress picks its branch by testing this value for a "Windows" or "Linux" prefix.
		osName=System.getProperty("os.name");
		return osName;		
	}
	//获取MAC地址 windows和Linux 下适用
	@SuppressWarnings("static-access")
	public static String  getMACAddress(){
		// Runs a platform command and returns the first hardware address found in its output. It
		// gives "" when nothing matches, when an IO error occurs, or on any other system. On
		// Windows, ipconfig /all is scanned for a physical-address label in English or Chinese. On
		// Linux, ifconfig -a is scanned for HWaddr or ether.
		String address="";
		String osName=getOsName();
		if(osName.startsWith("Windows")){
			try{
			Process pp=Runtime.getRuntime().exec("cmd.exe /c ipconfig /all");
			BufferedReader br= new BufferedReader(new InputStreamReader(pp.getInputStream()));
			String line;
			while((line=br.readLine())!=null){
				if (line.indexOf("Physical Address")>=0){
					int index=line.indexOf(":");
					// The extra 2 skips the colon and the space after it.
					index +=2;
					address=line.substring(index);
					break;
				}else if (line.indexOf("物理地址")>=0){
					int index=line.indexOf(":");
					index +=2;
					address=line.substring(index);
					break;
				}

			}
			br.close();
			return address.trim();
		}catch(IOException e){		
		}
		}
		else if (osName.startsWith("Linux"))
		{
			//  本地只限一个网卡
			String command="/bin/sh -c ifconfig -a";
			try{
				Process pp=Runtime.getRuntime().exec(command);
				BufferedReader br=new BufferedReader(new InputStreamReader(pp.getInputStream()));
				String line;
				while ((line=br.readLine())!= null){
					// An HWaddr line ends with the address, so the rest of the line is taken. An
					// ether line has more fields after the address, so only the text up to the
					// next space is kept.
					if (line.indexOf("HWaddr") > 0) {
						address=line.substring(line.indexOf("HWaddr")+"HWaddr".length());
						break;
					}else if (line.indexOf("ether") > 0) {
						address=line.substring(line.indexOf("ether")+"ether".length());
						address=address.trim();
						address=address.substring(0, address.indexOf(" "));
						log.debug("address=" + address);
						break;
					}
				}
				br.close();
				
			} catch (IOException e){}	
		}
	   	log.debug("address2=" + address);
		return address.trim();

	}
	/**
	 * Folds a digit string to a value below 20,000,000. Over 16 chars, the first 8 digits and
	 * digits 9 to 17 are each reduced mod 10,000,000 and summed; 9 to 16 chars use only the first
	 * 8; shorter strings use all digits. Trace for "123456789012345678": 2345678 + 1234567 =
	 * 3580245. Chars past 17 are ignored, and non-digits or an empty string throw
	 * NumberFormatException.
	 */
	static long hashId(String digits) {
		if (digits.length()>16){//17
			long l =Long.valueOf(digits.substring(0,8));
			long h =Long.valueOf(digits.substring(8,17));
			return (h%10000000+l%10000000) ;		
		}else if (digits.length()>8){
			return Long.valueOf(digits.substring(0,8)) % 10000000 ;			
		}
		return Long.valueOf(digits) % 10000000 ;
	}
	public static String getMachineId() throws Exception{
		String mac=getMACAddress();
		if (mac.length()==0) return "";
		// The % 1000000 leaves at most six digits, with no leading zeros kept, so the length of
		// the id can vary.
		String id=String.valueOf(hashId(Hex2Digital(mac))%1000000);
	
		return id;
	}
	/**
	 * Maps each char to (v*2+3)%10, where v is Character.getNumericValue: '0' gives 3, 'A' (10)
	 * gives 3, 'B' gives 5, and a separator such as ':' (-1) gives 1. Each input char yields
	 * exactly one digit, so "0A:" gives "331".
	 */
	public static String Hex2Digital(String hex){
		char []carr=hex.toCharArray();
		String s="";
		for(int i=0;i<carr.length;i++){
			String t=String.valueOf((Character.getNumericValue(carr[i])*2+3)%10);
			s=s+t;
		}
		return s;
	}
	
	/**
	 * Builds a map with each string as both key and value, so duplicates collapse. A non-String
	 * element throws ClassCastException, and a null list gives an empty map.
	 */
	public static HashMap al2hp(ArrayList al){
		HashMap hp=new HashMap();
		if (al==null) return hp;
		for(int i=0;i<al.size();i++){
			String s=(String)al.get(i);
			hp.put(s,s);
		}
		return hp;
	}
	
    //对电话的最后两位进行加密
	public static String cryptPhoneLast2(String phone)
	{
	    // Replaces each of the last two chars through ShiftNumber: "13812345678" ends "78" and
	    // becomes "13812345690". Null input, input shorter than 2 chars, or input that fails
	    // isPhoneStrict is returned unchanged.
	    String last1,last2,tmp;
	    if ((phone==null)||(phone.length()<2)) return phone;
	    if (ComUtil.isPhoneStrict(phone)==false) return phone;

	    tmp=phone.substring(0, phone.length()-2);
	    last1=phone.substring(phone.length()-2,phone.length()-1);
	    last2=phone.substring(phone.length()-1);

	    tmp=tmp+ShiftNumber(last1);
	    tmp=tmp+ShiftNumber(last2);

	    return tmp;
	}

	/**
	 * Adds 2 mod 10 to a single digit string; any other string, multi-char ones included, is
	 * returned as is.
	 */
	static String ShiftNumber(String numberstring)
	{
	    if (numberstring.equals("0")) return "2";
	    else if (numberstring.equals("1")) return "3";
	    else if (numberstring.equals("2")) return "4";
	    else if (numberstring.equals("3")) return "5";
	    else if (numberstring.equals("4")) return "6";
	    else if (numberstring.equals("5")) return "7";
	    else if (numberstring.equals("6")) return "8";
	    else if (numberstring.equals("7")) return "9";
	    else if (numberstring.equals("8")) return "0";
	    else if (numberstring.equals("9")) return "1";
	    else return numberstring;
	}

	/**
	 * Parses a comma list into a map of number strings, with items split by MySplit.splitComma. An
	 * item "a-b" with one hyphen and digits on both sides adds every integer from a to b
	 * inclusive, so "5-7" gives 5, 6 and 7, and a reversed "7-5" adds nothing. A single all-digit
	 * item is added as is, and anything else is skipped. Digit runs beyond int range throw.
	 */
	public static HashMap chs2HashMap(String data) throws Exception{
		HashMap hp=new HashMap();
		if (data==null) return hp;
		// Fullwidth commas become ASCII so that both kinds separate items.
		if (data!=null) data=data.replaceAll("，", ",");
		if (data!=null) {
			String as[]=MySplit.splitComma(data);
			 for(int i=0;i<as.length;i++){
				 String s=as[i].trim();				 
				 if (s.indexOf("-")!=-1){//用-来把前面跟后面的数字分开
			  		int index=s.indexOf("-");
			  		int index2=s.lastIndexOf("-");
			  		// A leading hyphen, as in "-5", or a second hyphen makes the item skipped; a
			  		// trailing hyphen leaves end empty, which isNumberStrict rejects.
			  		if (index==index2&&index!=0&&index2!=s.length()){
				  		String start=s.substring(0,index);
				  		String end=s.substring(index2+1);
				  		if (ComUtil.isNumberStrict(start)&&ComUtil.isNumberStrict(end)){
					  		int istart=Integer.valueOf(start).intValue();
					  		int iend=Integer.valueOf(end).intValue();
					  		for(int j=istart;j<iend+1;j++){
					  			// Range keys pass through int, so "007-009" adds "7", "8" and "9",
					  			// while a single item keeps its own text: "007" stays "007" and
					  			// its value keeps any untrimmed spaces.
					  			hp.put(String.valueOf(j).trim(),String.valueOf(j));
					  		}
				  		}		  		
				  	}
				}else{
					if (ComUtil.isNumberStrict(as[i].trim())){
			  			hp.put(as[i].trim(),as[i]);		  			
			  		}
				} 
			}
		}
		return hp;
	}
	public static ArrayList chs2ArrayList(String data) throws Exception{
		ArrayList al=new ArrayList();
		HashMap hp=ComUtil.chs2HashMap(data);
		Set keys=hp.keySet();
		 // Values come out in HashMap iteration order, not numeric order.
		 for (Iterator i=keys.iterator();i.hasNext();) {
	            String key=(String) i.next();
	            String val=(String)hp.get(key);
	            al.add(val);
		 }
		return al;
	}
	/**
	 * Zero-pads 0 to 9999 to four digits: 7 gives "0007" and 123 gives "0123". Negatives and
	 * values of 10000 or more give "0000".
	 */
	public static String intTo4String(int i){
		if (i<0) return "0000";
		if (i<10){
			return "000"+String.valueOf(i);
		}else if (i<100){
			return "00"+String.valueOf(i);
		}else if (i<1000){
			return "0"+String.valueOf(i);
		}else if (i<10000){
			return String.valueOf(i);
		}
		return "0000";
	}
	/**
	 * Same idea for three digits; anything outside 0 to 999 gives "000".
	 */
	public static String intTo3String(int i){
		if (i>=1000) return "000";
		if (i<0) return "000";
		if (i<10){
			return "00"+String.valueOf(i);
		}else if (i<100){
			return "0"+String.valueOf(i);
		}
		return String.valueOf(i);
	}
	/**
	 * Pads to five digits. Anything outside 0-99999 gives "00000".
	 */
	public static String intTo5String(int i){
		if (i<0) return "00000";
		if (i<10){
			return "0000"+String.valueOf(i);
		}else if (i<100){
			return "000"+String.valueOf(i);
		}else if (i<1000){
			return "00"+String.valueOf(i);
		}else if (i<10000){
			return "0"+String.valueOf(i);
		}else if (i<100000){
			return String.valueOf(i);
		}
		return "00000";
	}
	/**
	 * The argument is in seconds. i*1000 is int math, so above about 2147483 seconds it overflows
	 * to a negative; Thread.sleep then throws IllegalArgumentException, which is swallowed like an
	 * interrupt.
	 */
	public static void sleep(int i){
		try{
			Thread.currentThread().sleep(i*1000);
		}catch(Exception  e){
			
		}
	}
	/**
	 * Fetches the page at the webIP setting, falling back to a built-in default, and returns the
	 * text between the first '[' and the first ']'. Any failure, a page without brackets included,
	 * prints the stack trace and returns "error open url:" plus the URL, so callers must tell that
	 * apart from an address.
	 */
	public static String getWebIP() {
		String sWebIP = "";
		String url="";
		try {
		   url = SysPara.getStringConfig("webIP", "http://city.ip138.com/ip2city.asp"); //获取当前IP
		   URL nn = new URL(url);          
         
		   BufferedReader br =
		          new BufferedReader(new InputStreamReader(nn.openStream()));
		   String strTempLine = "";
		   StringBuffer webContent = new StringBuffer("");
		   while ((strTempLine = br.readLine()) != null) {
		    webContent.append(strTempLine + "\r\n");
		   }
		   br.close();
		   String content = webContent.toString();
		          sWebIP = content.substring(content.indexOf("[") + 1, content.indexOf("]"));          
		          return sWebIP;
	   } catch (Exception e) {
	    e.printStackTrace();
	   }
	    return "error open url:" + url;
	}

	/**
	 * Same lookup as getIP, but the exception propagates instead of falling back.
	 */
	public static String getLocalIP() throws Exception{
		String ip="";
		InetAddress localmachine = InetAddress.getLocalHost();
		ip=localmachine.getHostAddress();
		return ip;
	}
	
 
    /**
     * Prints memory and swap totals, used and free to standard output, dividing each reading by
     * 1024 and labelling it K.
     */
    private static void printMemory() throws SigarException{
        Sigar sigar = new Sigar();
        Mem mem = sigar.getMem(); // 系统内存总量
        System.out.println("内存总量:    " + mem.getTotal() / 1024L + "K av"); // 当前内存使用量
        System.out.println("当前内存使用量:    " + mem.getUsed() / 1024L + "K used"); // 当前内存剩余量
        System.out.println("当前内存剩余量:    " + mem.getFree() / 1024L + "K free");
        Swap swap = sigar.getSwap(); // 交换区总量
        System.out.println("交换区总量:    " + swap.getTotal() / 1024L + "K av");     // 当前交换区使用量
        System.out.println("当前交换区使用量:    " + swap.getUsed() / 1024L + "K used");
        System.out.println("当前交换区剩余量:    " + swap.getFree() / 1024L + "K free");
    }
      
    /**
     * Prints each CPU's info followed by the usage from the CpuPerc at the same index.
     */
    private static void printCpu() throws SigarException{
        Sigar sigar = new Sigar();
        // CPU的总量（单位：HZ）及CPU的相关信息
        CpuInfo infos[] = sigar.getCpuInfoList();
        CpuPerc cpuList[] = null;
        cpuList = sigar.getCpuPercList();
        for (int i = 0; i < infos.length; i++){// 不管是单块CPU还是多CPU都适用
            CpuInfo info = infos[i];
            System.out.println("第" + (i + 1) + "块CPU信息");
            System.out.println("CPU的总量MHz:    " + info.getMhz());// CPU的总量MHz
            System.out.println("CPU生产商:    " + info.getVendor());// 获得CPU的卖主，如：Intel
            System.out.println("CPU类别:    " + info.getModel());// 获得CPU的类别，如：Celeron
            System.out.println("CPU缓存数量:    " + info.getCacheSize());
            printCpuPerc(cpuList[i]);
        }
    }
      
    /**
     * CpuPerc.format renders each ratio as a percentage string.
     */
    private static void printCpuPerc(CpuPerc cpu) {
        System.out.println("CPU用户使用率:    " + CpuPerc.format(cpu.getUser()));// 用户使用率
        System.out.println("CPU系统使用率:    " + CpuPerc.format(cpu.getSys()));// 系统使用率
        System.out.println("CPU当前等待率:    " + CpuPerc.format(cpu.getWait()));// 当前等待率
        System.out.println("CPU当前错误率:    " + CpuPerc.format(cpu.getNice()));
        System.out.println("CPU当前空闲率:    " + CpuPerc.format(cpu.getIdle()));// 当前空闲率
        System.out.println("CPU总的使用率:    " + CpuPerc.format(cpu.getCombined()));// 总的使用率
    }
      
      
    /**
     * Reads the OperatingSystem singleton, so no Sigar instance is created here.
     */
    private static void printOs(){
        OperatingSystem OS = OperatingSystem.getInstance();
        // 操作系统内核类型如： 386、486、586等x86
        System.out.println("操作系统:    " + OS.getArch());
        System.out.println("操作系统CpuEndian():    " + OS.getCpuEndian());
        System.out.println("操作系统DataModel():    " + OS.getDataModel());
        // 系统描述
        System.out.println("操作系统的描述:    " + OS.getDescription());
        // 操作系统的卖主
        System.out.println("操作系统的卖主:    " + OS.getVendor());
        // 卖主名称
        System.out.println("操作系统的卖主名:    " + OS.getVendorCodeName());
        // 操作系统名称
        System.out.println("操作系统名称:    " + OS.getVendorName());
        // 操作系统卖主类型
        System.out.println("操作系统卖主类型:    " + OS.getVendorVersion());
        // 操作系统的版本号
        System.out.println("操作系统的版本号:    " + OS.getVersion());
    }
      
    /**
     * Prints the device, host and user of each entry Sigar reports; a null or empty list prints
     * nothing.
     */
    private static void printWho() throws SigarException{// 当前系统进程表中的用户信息
        Sigar sigar = new Sigar();
        Who who[] = sigar.getWhoList();
        if (who == null || who.length <= 0) return;
        for (int i = 0; i < who.length; i++){
            Who _who = who[i];
            System.out.println("用户控制台:    " + _who.getDevice());
            System.out.println("用户host:    " + _who.getHost());
            // 当前系统进程表中的用户名
            System.out.println("当前系统进程表中的用户名:    " + _who.getUser());
        }
    }
      
    /**
     * Prints the names and type of each file system, then size, use and read/write counts for
     * local disks.
     */
    private static void printFileSystems() throws Exception{// 系统的所有分区
        Sigar sigar = new Sigar();
        FileSystem fslist[] = sigar.getFileSystemList();
        for (int i = 0; i < fslist.length; i++){
            System.out.println("分区的盘符名称" + i);
            FileSystem fs = fslist[i];
            // 盘符名称
            System.out.println("盘符名称:    " + fs.getDevName());
            // 盘符路径
            System.out.println("盘符路径:    " + fs.getDirName());
            System.out.println("盘符标志:    " + fs.getFlags());
            // 盘符类型
            System.out.println("盘符类型:    " + fs.getSysTypeName());
            // 盘符类型名
            System.out.println("盘符类型名:    " + fs.getTypeName());
            // 盘符文件系统类型
            System.out.println("盘符文件系统类型:    " + fs.getType());
            FileSystemUsage usage = null;
            // Usage figures are read only for local disks.
            switch (fs.getType()){
            case FileSystem.TYPE_UNKNOWN: // 未知
                break;
            case FileSystem.TYPE_NONE:
                break;
            case FileSystem.TYPE_LOCAL_DISK: // 本地硬盘
                usage = sigar.getFileSystemUsage(fs.getDirName());
                // 文件系统总大小
                System.out.println(fs.getDevName() + "总大小:    " + usage.getTotal() + "KB");
                // 文件系统剩余大小
                System.out.println(fs.getDevName() + "剩余大小:    " + usage.getFree() + "KB");
                // 文件系统可用大小
                System.out.println(fs.getDevName() + "可用大小:    " + usage.getAvail() + "KB");
                // 文件系统已经使用量
                System.out.println(fs.getDevName() + "已经使用量:    " + usage.getUsed() + "KB");
                // getUsePercent is a fraction, so it is scaled by 100 for the % label.
                double usePercent = usage.getUsePercent() * 100D;
                // 文件系统资源的利用率
                System.out.println(fs.getDevName() + "资源的利用率:    " + usePercent + "%");
                System.out.println(fs.getDevName() + "读出：    " + usage.getDiskReads());
                System.out.println(fs.getDevName() + "写入：    " + usage.getDiskWrites());
                break;
            case FileSystem.TYPE_NETWORK:// 网络
                break;
            case FileSystem.TYPE_RAM_DISK:// 闪存
                break;
            case FileSystem.TYPE_CDROM:// 光驱
                break;
            case FileSystem.TYPE_SWAP:// 页面交换
                break;
            }//switch
        }//for
    }
      
    /**
     * For each interface, prints the name, address and netmask, then packet, byte, error and drop
     * counters.
     */
    private static void printNetInterfaces() throws Exception{
        Sigar sigar = new Sigar();
        String ifNames[] = sigar.getNetInterfaceList();
        for (int i = 0; i < ifNames.length; i++){
            String name = ifNames[i];
            NetInterfaceConfig ifconfig = sigar.getNetInterfaceConfig(name);
            System.out.println("网络设备名:    " + name);// 网络设备名
            System.out.println("IP地址:    " + ifconfig.getAddress());// IP地址
            System.out.println("子网掩码:    " + ifconfig.getNetmask());// 子网掩码
            // Interfaces that are not up get no traffic stats.
            if ((ifconfig.getFlags() & NetFlags.IFF_UP) <= 0L){
                System.out.println("!IFF_UP...skipping getNetInterfaceStat");
                continue;
            }
            NetInterfaceStat ifstat = sigar.getNetInterfaceStat(name);
            System.out.println(name + "接收的总包裹数:" + ifstat.getRxPackets());// 接收到的总包裹数
            System.out.println(name + "发送的总包裹数:" + ifstat.getTxPackets());// 发送的总包裹数
            System.out.println(name + "接收到的总字节数:" + ifstat.getRxBytes());// 接收到的总字节数
            System.out.println(name + "发送的总字节数:" + ifstat.getTxBytes());// 发送的总字节数
            System.out.println(name + "接收到的错误包数:" + ifstat.getRxErrors());// 接收到的错误包数
            System.out.println(name + "发送数据包时的错误数:" + ifstat.getTxErrors());// 发送数据包时的错误数
            System.out.println(name + "接收时丢弃的包数:" + ifstat.getRxDropped());// 接收时丢弃的包数
            System.out.println(name + "发送时丢弃的包数:" + ifstat.getTxDropped());// 发送时丢弃的包数
        }
    }
	
    /**
     * Skips loopback interfaces, found by address or by flag, and any interface with an all-zero
     * hardware address, then prints addressing details for the rest.
     */
    private static void printNetConfig() throws SigarException{
        final Sigar sigar = new Sigar();
        String ifaces[] = sigar.getNetInterfaceList();
        for (int i = 0; i < ifaces.length; i++){
            NetInterfaceConfig cfg = sigar.getNetInterfaceConfig(ifaces[i]);
            if ("127.0.0.1".equals(cfg.getAddress())
                    || (cfg.getFlags() & NetFlags.IFF_LOOPBACK) > 0
                    || "00:00:00:00:00:00".equals(cfg.getHwaddr()))
                continue;
            System.out.println(cfg.getName() + "IP地址:" + cfg.getAddress());// IP地址
            System.out.println(cfg.getName() + "网关广播地址:" + cfg.getBroadcast());// 网关广播地址
            System.out.println(cfg.getName() + "网卡MAC地址:" + cfg.getHwaddr());// 网卡MAC地址
            System.out.println(cfg.getName() + "子网掩码:" + cfg.getNetmask());// 子网掩码
            System.out.println(cfg.getName() + "网卡描述信息:" + cfg.getDescription());// 网卡描述信息
            System.out.println(cfg.getName() + "网卡类型" + cfg.getType());
        }
    }
    
    // 获得本机第一个以太网网卡的MAC地址
    private static String getFirstMac() throws SigarException {
    	
    	// Returns the hardware address of the first interface, in Sigar's list order, that passes
    	// the filter. Fixed code strings come back instead of an address in two cases: all
    	// interfaces were skipped, or Sigar threw, which is logged.
    	try{
        final Sigar sigar = new Sigar();
        String ifaces[] = sigar.getNetInterfaceList();
        for (int i = 0; i < ifaces.length; i++){
            NetInterfaceConfig cfg = sigar.getNetInterfaceConfig(ifaces[i]);
            // Interfaces are skipped when they are loopback by address or by flag, or show an
            // all-zero MAC.
            if ("127.0.0.1".equals(cfg.getAddress())
                    || (cfg.getFlags() & NetFlags.IFF_LOOPBACK) > 0
                    || "00:00:00:00:00:00".equals(cfg.getHwaddr()))
                continue;
            return cfg.getHwaddr();
        }
		return "10201";//代表无MAC地址
        }catch(Exception e){
        	log.error("ethernet1 "+e);
        }
        return "10200";//代表无网卡
        
    }
    
    /**
     * Expands "3-6" with separator "," to "3,4,5,6". Text without a hyphen comes back unchanged, a
     * start above end gives "", and a non-numeric side throws NumberFormatException.
     */
    public static String hyphenToString(String s,String separator) {
    	if (s==null) return null;
    	if (s.indexOf("-")==-1) return s;
    	int start=Integer.valueOf(s.substring(0,s.indexOf("-"))).intValue();
    	int end=Integer.valueOf(s.substring(s.indexOf("-")+1)).intValue();
    	String tmp="";
    	for(int i=start;i<=end;i++){    		
    		if (i==start) tmp+=i;
    		else tmp+=separator+i;
    	}
    	return tmp;
    }
    
    /**
     * start acts as a maximum length. When the trimmed text is longer, its first start chars plus
     * "..." are returned, so "abcdef" with 3 gives "abc..."; otherwise the original text comes
     * back untrimmed.
     */
    public static String substring(String str,int start){
    	if (str!=null&&str.trim().length()>start){
    		 String tmp=str.trim().substring(0,start)+"...";
    		 return tmp;
    	}
    	return str;
    }
    
    //调试函数
    public static void getCaller(String tag,int call) {
    	// Logs stack frames at debug level. The first two frames are skipped, which on common JVMs
    	// are getStackTrace and getCaller itself. Then call+1 frames are logged, starting from the
    	// caller of getCaller.
    	StackTraceElement[] trace=Thread.currentThread().getStackTrace();
    	int j=0;
    	for(int i=0;i<trace.length;i++){
            StackTraceElement element = trace[i]; 
            if (i==0||i==1) continue;
            log.debug(tag+" called by "+element.getClassName()+"."+element.getMethodName()
            		+"/"+element.getFileName());
            j++;
            if (j>call) break;
    	}  
	} 

    /**
     * Hand-run checks: prints the hasGbk and isNumber results, tests a file for a UTF-8 byte-order
     * mark and prints it read as UTF-8, exercises the Chinese extractors and the width count, and
     * prints an HTML table of a directory's files. Any exception is printed and ends the run.
     */
    public static void main(String[] args)  {
    	try{
    		log.debug("x="+hasGbk("好的呀111bbb不"));
        	System.out.println("x="+ComUtil.isNumber("*"));
        	
        	File f=new File("C:\\vv.xml");
        	InputStream inputStream = new FileInputStream(f);
        	byte[] fileFlag = new byte[3];
        	inputStream.read(fileFlag);
        	inputStream.close();
        	// A UTF-8 byte-order mark is the three bytes EF BB BF; without them the encoding is
        	// reported as undetermined.
        	if (fileFlag[0] ==(byte) 0xef && fileFlag[1] ==(byte) 0xbb && fileFlag[2] ==(byte) 0xbf) {
        	    System.out.println(f.getName()+"：编码为UTF-8");
        	} else {
        	    System.out.println(f.getName()+"：可能是GBK，也可能是其他编码");
        	}
        	
        	File f2=new File("C:\\vv.xml");
			InputStreamReader in = new InputStreamReader(new FileInputStream(f2),"utf-8");
			BufferedReader r = new BufferedReader(in);
			String s="";
			String line;
			while ((line = r.readLine()) != null) {
				s=s+line;
			}
			System.out.println(s);
			
			String a=extractChinese("我abc的一二1234");
			System.out.println("a="+a);
			
			String a1=extractChineseNumber("我abc的一二1234");
			System.out.println("a="+a1);
			
        	int aa=chineseLength("欢迎致电青禾新镇快递服务站? ,收到青禾新镇取件短信请拨1,发件网点查件请拨2, 望湖新城苑请拨3,发快递请拨4,快递丢失找件请拨5,云格智能柜问题请拨6, 人工服务请拨9,投诉建议请拨0,返回上一层请按*号键,");
			System.out.println("aa="+aa);
			
			String dirname="E:\\EIT\\VR5\\LQ-SDK-5.0.6\\LClientWeb开发包\\sample\\接口调用 jquery 方式";
			File f3=new File(dirname);
			File[] files=f3.listFiles();
			for(int i=0;i<files.length;i++){
				// Each file emits a number cell and a link cell, and every third file starts a new
				// row.
				int j=i%3;
				if (j==0){
					System.out.println("</tr> ");
					System.out.println("<tr> ");
				}
				System.out.println("  <td> " +
						(i+1) +"  </td> ");
				String name=files[i].getName();
	    		System.out.println("<td><a href=\"jquery/"+name+"\" target=\"_blank\">"
	    				+name+"</a></td>");
			}//for
		}catch(Exception e){
			System.out.println("e "+e);
		}
    }    
}
