/*
 * Compresses one file into a new zip archive holding a single entry, copying the data through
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

public class Zip 
  {
	  public static void ZipFile(String inFileName, String outFileName)
	      throws Exception
	  {
	    int BUFFER = 2048;
	    BufferedInputStream origin = null;
	    FileOutputStream dest = new FileOutputStream(outFileName);
	    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
	      dest));

	    byte[] data = new byte[BUFFER];
	    File f = new File(inFileName);
	    FileInputStream fi = new FileInputStream(f);
	    origin = new BufferedInputStream(fi, BUFFER);
	    // The entry name is the input path exactly as passed, so "logs/a.txt" is stored with its
	    // directory prefix.
	    ZipEntry entry = new ZipEntry(f.toString());
	    out.putNextEntry(entry);
	    int count;
	    while ((count = origin.read(data, 0, BUFFER)) != -1) {
	      out.write(data, 0, count);
	    }
	    origin.close();
	    fi.close();

	    // Closing the zip stream writes the archive's closing records, and without it the output
	    // file is incomplete.
	    out.close();
	    dest.close();
	  }
	  
	  /** Splits the string on underscores. */
	  private static String[] splitParts(String source){
	      // Trailing empty parts are dropped, so "a__b_" yields "a", "", "b".
	      return source.split("_");
	  }  
	          
  }
