/*
 * A console entry point that creates or empties tt.txt in the working directory, then prints the
 * current date and time joined from DateHelper. Any exception is reported only by its message.
 */
package com.valbetro.util;

/**
 * 名称：test  
 */
public class test {
	public static void main(String args[]){
		try {
			   String theName = "tt.txt";
		      // Opening the stream and closing it at once leaves an empty file, and replaces any
		      // existing content.
		      java.io.FileOutputStream fos = new java.io.FileOutputStream(theName);
		      fos.close();
		      

		      System.out.println(" 目前的时间是：" + (com.valbetro.qo.util.DateHelper.getCurDate()) + (com.valbetro.qo.util.DateHelper.getCurTime()));
			}
		    catch(Exception e) {
		      System.out.println("e=" + e.getMessage());
		    }         		
	}
}
