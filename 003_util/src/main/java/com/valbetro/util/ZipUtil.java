/*
 * Compresses a single file into a new zip archive. The file is streamed into one entry through
 * 2048-byte buffers.
 */
package com.valbetro.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 名称：ZipUtil  
 */
public class ZipUtil {

	/** 将单个文件压缩为zip文件 */
	public static void zipFile(String sFilename, String sDestFilename)throws Exception{
	    
	    //打开或建立指定的zip文件
	    FileOutputStream destFile = new FileOutputStream(sDestFilename);
	    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(destFile));    
	    //创建小的buffer来读入被zip文件的内容
	    byte buffer[] = new byte[2048];
	    
	    File f = new File(sFilename);
	    FileInputStream fi = new FileInputStream(f);
	    BufferedInputStream origin = new BufferedInputStream(fi,2048);
	    //设定entry名字，此名字将出现于被zip文件中
	    ZipEntry entry = new ZipEntry(f.toString());
	    out.putNextEntry(entry);
	    int count;
	    
	    while((count = origin.read(buffer, 0, 2048)) != -1)
	    	out.write(buffer, 0, count);
	    
	    origin.close();
	    fi.close();
	    // Closing the zip stream finishes the archive and closes the buffered and file streams it
	    // wraps. Input is closed only on the normal path.
	    out.close();
	    destFile.close();
	}
	 /**
	  * 按"_"符号拆分字符串
	  */
	  private static  String[] splitUnderscore(String str) {
		// String.split drops trailing empty strings, so "a__b_" gives {"a", "", "b"}.
		return str.split("_");  
    }
}
