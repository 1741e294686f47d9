/*
 * Public fields carry results back from a call; getStr1 and getStr2 decode the first ba1Len or
 * ba2Len bytes with the platform charset.
 */
package com.valbetro.util;

public class RO {
	public int x = 0;
	public byte[] ba1;
	public int ba1Len;
	public byte[] ba2;
	public int ba2Len;
	public long l1;
	public long l2;
	public int i1;
	public int i2;
	
	/**
	 * 获取str1的字符串
	 * @return	String
	 */
	public String getStr1(){
		return new String(ba1,0,ba1Len);
	}
	/**
	 * 获取str2的字符串
	 * @return	String
	 */
	public String getStr2(){
		return new String(ba2,0,ba2Len);
	}
	/**
	 * 设置str1的字节数组
	 * @param strbs
	 * @param len
	 */
	public void setByteArray1(byte[] strbs, int len){
		ba1 = new byte[len];
		// Copies the first len bytes, so strbs must hold at least len.
		System.arraycopy(strbs, 0, ba1, 0, len);
		ba1Len = len;
	}
}
