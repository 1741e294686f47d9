/*
 * Static helpers for string checks, file and folder handling, zipping, local host lookup and
 * Windows path lookup. The phone and SMS validators reuse isNumberStrict. Windows paths come from
 * a CWinUtil that is fetched from CWinManager and cached in winUtil; each path method has it fill
 * an RO holder and then reads str1 back. Most file methods let exceptions reach the caller, while
 * the validators return false on null and the converters return an empty string on bad input.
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
	static Logger log=Logger.getLogger(ComUtil.class.getName());
	/**
	 * Cached CWinUtil, filled on first use by initWinUtil and shared by getWinPath and
	 * getWinSystemPath.
	 */
	static CWinUtil winUtil=null;
	
	/**
	 * Both path methods call this before touching winUtil; it asks CWinManager only while the
	 * cache is still empty.
	 */
	private static void initWinUtil(){
		if(winUtil==null){
			winUtil=CWinManager.getWinUtil();
		}
	}
	/**
	 * ISO-8859-1 转换成GB2312编码
	 * @param srcString
	 * @return
	 */
	public static String ISOtoGB(String srcString) {
		try {
			// Null and empty both give "" rather than null, and so does a conversion error below.
			if (null == srcString || "".equals(srcString)) {
				return "";
			}
			srcString = srcString.trim();
			// Turns the trimmed string's chars back into ISO-8859-1 bytes, one byte per char, and
			// decodes those bytes as GB2312, so GB2312 text that was read one byte per char comes
			// back as its intended characters.
			return new String(srcString.getBytes("ISO-8859-1"), "GB2312");
		} catch (Exception exception) {
			log.error("编码转换错误：" + exception.getMessage());
		}
		return "";
	}
	public static String toGB(String srcString) {
		try {
			if ((srcString == null) || (srcString.equals(""))) {
				return "";
			}
			srcString = srcString.trim();

			// Unlike ISOtoGB, this encodes with the platform default charset before decoding as
			// GB2312, so the result depends on the JVM's default encoding.
			return new String(srcString.getBytes(), "GB2312");
		} catch (Exception exception) {
			log.error("编码转换错误：" + exception.getMessage());
		}
		return "";
	}
	/**
	 * 是否是数字型（允许负号和小数点）
	 * @param tmpStr
	 * @return
	 */
	public static boolean isNumber(String tmpStr){
	    if(tmpStr == null)
	    {
	      return false;
	    }
	    if(tmpStr.trim().length() == 0)
	    {
	      return false;
	    }
	    // '-' and '.' are allowed in any position and any number, so "-1.5" and "1-2..3" both
	    // pass; the blank check above trims, but this loop does not, so " 12" fails.
	    for(int i=0;i<tmpStr.length();i++)
	    {
	      if(! Character.isDigit(tmpStr.charAt(i)))
	      {
	        if(tmpStr.charAt(i)!='-'&&tmpStr.charAt(i)!='.')
	        {
	          return false;
	        }
	      }
	    }
	    return true;
	}
	/**
	 * 是否全部为数字
	 * @param num
	 * @return
	 */
	public static boolean isNumberStrict(String num){
	    if(num == null)
	    {
	      return false;
	    }
	    if(num.trim().length() == 0)
	    {
	      return false;
	    }
	    // Character.isDigit also accepts non-ASCII Unicode digits; any space, even a leading one,
	    // gives false.
	    for(int i=0;i<num.length();i++)
	    {
	      if(! Character.isDigit(num.charAt(i)))
	      {
	    	 return false;
	      }
	    }
	    return true;
	}
	/**
	 * Synchronized on the class, so two copies never run at once in this JVM; FileOutputStream
	 * creates or truncates the target, and data moves in 1024-byte chunks until read returns -1.
	 */
	public static synchronized void copyFile(String fileFrom,String fileTo) throws Exception{
		 File s=new File(fileFrom);
		 File t=new File(fileTo);
		FileInputStream in = new FileInputStream(s);
		FileOutputStream out = new FileOutputStream(t);
		byte[] buffer=new byte[1024];
		int i=0;
		while((i = in.read(buffer)) != -1){
		out.write(buffer, 0, i);
		}
		in.close();
		out.close();
	}
	/**
	 * Deletion problems are ignored: the boolean from File.delete is dropped and any exception is
	 * swallowed.
	 */
	public static synchronized void delFile(String fileName){
		try {
			File f=new File(fileName);
			if(f.exists()){
				f.delete();
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz", while a name with no dot or with
	 * a trailing dot, as in "name.", gives null.
	 */
	public static String getFileSuffix(String fileName){
		if(fileName==null){
			return null;
		}
		if(fileName.indexOf(".")==-1){
			return null;
		}
		if(fileName.endsWith(".")){
			return null;
		}
		return fileName.substring(fileName.lastIndexOf(".")+1);
	}
	 public static int getFileLines(String fileName)throws Exception 
	   {
	           LineNumberReader rf 
	                   = new LineNumberReader(new FileReader(fileName));
	           // The result comes from the counter below, not from the reader's own line number,
	           // so an empty file returns 0.
	           rf.setLineNumber(1);
	           int tmp=0;
	           while((rf.readLine()) != null)
	           {
	                   tmp++;
	           }
	           rf.close();
	           return tmp;
	   }

	   public static ArrayList readFileLines(String fileName,int firstRow,int lastRow)throws Exception 
	   {
	           LineNumberReader rf 
	                   = new LineNumberReader(new FileReader(fileName));
	           
	           int record = 0;
	           String str=null;
	           ArrayList coll = new ArrayList();
	           while(true)
	           {
	                   str = rf.readLine();
	                   if(str == null)
	                   {
	                           break;
	                   }
	                   else
	                   {
	                           record++;
	                           if(record<firstRow)
	                           {
	                                   continue;
	                           }
	                           if(record>lastRow)
	                           {
	                                   break;
	                           }
	                           else
	                           {
	                                   coll.add(str);
	                           }
	                   }
	           }
	           rf.close();
	           return coll;
	   }

	   /**
	    * Bubble sort in place into descending order, returning the same array; exchange stays true
	    * only when a pass swapped nothing, which ends the loop early. Example {"b","a","c"}: the
	    * first pass swaps "a" and "c" to give {"b","c","a"}, and the second pass swaps "b" and "c"
	    * to give {"c","b","a"}.
	    */
	   public static String[] sort(String[] array)
	   {
	           boolean exchange;
	           String temp;
	           for (int i = array.length- 1; i >= 1; i--)//从第数组长度-1位开始
	           {
	                   exchange= true;//每一轮开始假定没有交换
	                   //在范围i内，相邻元素比较
	      for (int j = 0; j < i; j++)
	      {
	              // A pair with a null element is not compared, so nulls keep their positions.
	              if(array[j]==null || array[j+1]==null)
	              {
	                      continue;
	              }
	              //如果左元素小于右元素，则交换（降序）
	              if (array[j].compareTo(array[j+1]) < 0)
	              {
	                temp= array[j];
	                array[j]= array[j + 1];
	                array[j+ 1] = temp;
	                exchange= false;
	              }
	      }
	      //没有交换则排序完成
	      if( exchange )
	      {
	              break;
	      }

	           }
	           return array;
	          
	   } // end of bubbleSort
	   /**
	    * Writes one file into a new zip at zipfileName, reading it in 2048-byte blocks; the entry
	    * name is the path exactly as passed (File.toString), not just the bare file name.
	    */
	   public static void ZipFile(String fileName,String zipfileName)throws Exception
	   {
		    int BUFFER = 2048;
		    ZipOutputStream out = null ;
		    out = new ZipOutputStream( new BufferedOutputStream( new FileOutputStream( zipfileName ) ) ) ;
		    byte[] data = new byte[BUFFER];
		    File f = new File(fileName);
		    FileInputStream fi = new FileInputStream(f);
		    BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
		    ZipEntry entry = new ZipEntry(f.toString());
		    out.putNextEntry(entry);
		    int count;
		    while((count = origin.read(data, 0, BUFFER)) != -1)
		    {
		    	out.write(data, 0, count);
		    }
		    origin.close();
		    fi.close();
		    out.close();
		    out.close() ;
		   
	   }
	   /**
	    * Zips each name listed directly in dirName as its own entry, named by the joined path;
	    * each entry is opened as a file, so the folder is expected to hold only plain files.
	    */
	   public static void ZipDir(String dirName,String zipfileName)throws Exception
	   {
		    int BUFFER = 2048;
		    ZipOutputStream out = null ;
		    out = new ZipOutputStream( new BufferedOutputStream( new FileOutputStream( zipfileName ) ) ) ;
		    byte[] data = new byte[BUFFER];
		    File ftmp = new File(dirName);
		    String[] fList=ftmp.list();
		    for(int i=0;i<fList.length;i++)
		    {
		    	File f = new File(dirName+File.separator+fList[i]);
		    	FileInputStream fi = new FileInputStream(f);
		    	BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
		    	ZipEntry entry = new ZipEntry(f.toString());
		    	out.putNextEntry(entry);
		    	int count;
		    	while((count = origin.read(data, 0, BUFFER)) != -1)
		    	{
		    		out.write(data, 0, count);
		    	}
		    	origin.close();
		    	fi.close();
		    }
		    out.close();
		    out.close() ;
		   
	   }
	   
	   /**
	    * Walks the tree and deletes only files; the folders, including folder itself, are left in
	    * place.
	    */
	   public static void deleteDirFile(File folder)throws Exception
	   {
		   File[] cFile= folder.listFiles();
		   for(int i=0;i<cFile.length;i++)
		   {
			   if(cFile[i].isFile())
			   {
				   cFile[i].delete();
			   }
			   else if(folder.isDirectory())
			   {
				   deleteDirFile(cFile[i]);
			   }
		   }
	   }
	   
	   public static void delDir(String folder)throws Exception
	   {
		   File folderf=new File(folder);
		   // A missing path or a plain file is skipped silently.
		   if(folderf==null || !folderf.exists() || !folderf.isDirectory())
		   {
			   return;
		   }
		   else
		   {
			   deleteDirFile(folderf);
		   }
		   
	   }
	   
	   public static boolean isDirectory(String fileName)throws Exception{
		   try 
		   {
			   File f=new File(fileName);
			   // An exception also gives false, so a path that cannot be checked counts as not a
			   // directory.
			   if(!f.exists() || !f.isDirectory())
			   {
				   return false;
			   }
			   else
			   {
				   return true;
			   }
		   }
		   catch(Exception e){
			   return false;
		   }
	   }
	   
	   /**
		 * 取得本机的IP地址
		 */
		public static String getIP(){
			InetAddress addr=null;
			try {
				// If the local host cannot be resolved, the loopback address is returned instead.
				addr = InetAddress.getLocalHost();
				return addr.getHostAddress();
			} catch (Exception e) {
				return "127.0.0.1";
			}
		}
		/**
		 * 取得本机的主机名
		 */
		public static String getHostName(){
			InetAddress addr=null;
			try {
				// If the local host cannot be resolved, "localhost" is returned instead.
				addr = InetAddress.getLocalHost();
				return addr.getHostName();
			} catch (Exception e) {
				return "localhost";
			}
		}
		   /**
		    * 检查某一文件是否存在
		    * @param spath	路径信息
		    * @param strfn	文件名
		    * @return
		    */
		   public static boolean checkFileExisted(String spath,String strfn){
			    boolean rst=false;
			    try {
			    	// Adds the separator only when it is missing: "/tmp" and "a.txt" become
			    	// "/tmp/a.txt" on a system using "/". A null spath throws inside the try, is
			    	// logged and gives false.
			    	if(!spath.endsWith(File.separator)){
			    		spath+=File.separator;
			    	}
			    	String strin=spath+strfn;
			        File inf = new File(strin);
			        if(inf.exists()){
			            rst=true;
			        }
			    } catch (Exception e) {
			    	log.error("checkFileExisted error "+e);
			    }
			    return rst;
			}
		   /**
			 * 是否是有效的手机号码
			 * @param tel
			 * @return
			 */
			public static boolean isPhoneStrict(String tel){
				if(tel==null){
					return false;
				}
				// Requires only that the trimmed text is all digits; there is no length or prefix
				// rule.
				return isNumberStrict(tel.trim());
			}
			/**
			 * 是否是有效的E-mail
			 * @param emails
			 * @return
			 */
			public static boolean isEmails(String emails){
				if(emails==null){
					return false;
				}
				if((emails.indexOf("@")!=-1)&&(emails.indexOf(".")!=-1)){
					if(emails.replaceAll(";","").trim().length()==0){
						return false;
					}
					return true;
				}
				else{
					return false;
				}
			}
			
			/**
			 * 是否是有效的短信彩信SMS
			 * @param tel
			 * @return
			 */
			public static boolean isSMSs(String tel){
				if(tel==null){
					return false;
				}
				// Semicolons and spaces are removed first, so "138 0013;139" becomes "1380013139"
				// and passes, while a string made only of separators fails.
				tel=tel.replaceAll(";","");
				tel=tel.replaceAll(" ","");
				if(tel.trim().length()==0){
					return false;
				}
				return isNumberStrict(tel.trim());
			}
			
			/**
			 * 是否是有效的移动手机号
			 * @param tel
			 * @return
			 */
			public static boolean isMobile(String tel){
				if(tel==null){
					return false;
				}
				tel=tel.trim();
				if(!isNumberStrict(tel)){
					return false;
				}
				// Accepts digits that start with 13 or 15, with or without a leading 0; the length
				// is not checked.
				if(!(tel.startsWith("013")||tel.startsWith("13")||tel.startsWith("015")||tel.startsWith("15"))){
					return false;
				}
				return true;
			}
		public static String getWinPath(){
			// RO is an output holder: winUtil fills it and the path is read from str1, and a null
			// or blank str1 yields null.
			RO expRO=new RO();
			initWinUtil();
			winUtil.getWinPath(expRO);
			String winPath = expRO.getStr1();
			if(winPath!=null&&winPath.trim().length()!=0){
				return winPath;
				}
			else
				 return null;
			 
		}
		public static String getWinSystemPath(){
			// Same flow as getWinPath, using the system-path lookup.
			RO expRO=new RO();
			initWinUtil();
			winUtil.getWinSystemPath(expRO);
			String winPath = expRO.getStr1();
			if(winPath!=null&&winPath.trim().length()!=0){
				return winPath;
				}
			else
				 return null;
			 
		}
}
