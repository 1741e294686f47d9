/*
 * Hands out a string in pieces of at most a given number of gb2312 bytes without cutting a
 * two-byte char in half. init encodes and resets position, and each getStr call returns the next
 * piece and moves position on; null input or used-up data gives null.
 */
package com.valbetro.util;

import org.apache.log4j.Logger;

/**
 * 按字节长度截取字符串，避免截断中文字符
 */
public class Substr {
	byte data[] = null ;
	int dataLength = 0 ;
	int position = 0 ;
	int counter = 0 ;

	static Logger logger = Logger.getLogger(Substr.class);
	public Substr(String source)
	{
	  init(source);
	}
	public void init(String source){
		if(source==null)return;
		// Encoded as gb2312, the charset it is decoded with below. The parity check assumes every
		// non-ASCII char is two negative bytes.
		data = source.getBytes(java.nio.charset.Charset.forName("gb2312"));
		dataLength= data.length ;
		position = 0 ;
	}

   public String getStr(int bytes)
	{
		if(position < dataLength)
		{
			byte temp[] = null;
			int endComma = 0 ;
			try{
				temp = new byte[bytes];
				String temStr;
				if( dataLength > position + bytes)
				{
					// 统计负字节数，奇数说明最后一个中文字符被截断
					int c = 0 ;
					// Assumes position is on a char boundary. An odd count of negative bytes means
					// the last byte starts a char, so that byte is left for the next call: "a中" is
					// 3 bytes, and getStr(2) returns "a" with position 1.
					for(int i  = position ;i<position + bytes ;i ++ )
					{
						if(data[i]<0)
						{
						   c ++ ;
						}
					}
					if(c % 2 == 0){
						endComma = 0;
					}else{
						endComma = 1;
					}
					if(endComma==1){
						temp = new byte[bytes-1];
						System.arraycopy(data,position,temp,0,bytes-1);
					}else
						System.arraycopy(data,position,temp,0,bytes);
					temStr = new String(temp,"gb2312");
				}
				else
				{
					temp = new byte[dataLength - position];
					System.arraycopy(data,position,temp,0,dataLength - position);
					temStr = new String(temp,"gb2312");
				}
				if(endComma == 1){
					position += bytes - 1;
				}else position += bytes;
				return temStr;
			}catch(Exception e){
				return null;
			}
		}else return null;
	}
}
