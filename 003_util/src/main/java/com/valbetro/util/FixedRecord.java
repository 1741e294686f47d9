/*
 * A mutable record of ten byte segments, each paired with a length field, plus ten int counters,
 * ten long stamps and ten double ratios, all public and set directly by callers. The text getters
 * decode only the first segmentNLength bytes of each buffer, using the platform default charset.
 * encodeGbkWithTerminator builds a GBK byte string ending in a single zero byte, in the form such
 * a segment buffer can hold.
 */
package com.valbetro.util;

/**
 * 名称：FixedRecord  
 */
public class FixedRecord {
	public int segment1Length;
	public byte[] segment1Bytes;
	public int segment2Length;
	public byte[] segment2Bytes;
	public int segment3Length;
	public byte[] segment3Bytes;
	public int segment4Length;
	public byte[] segment4Bytes;
	public int segment5Length;
	public byte[] segment5Bytes;
	public int segment6Length;
	public byte[] segment6Bytes;
	public int segment7Length;
	public byte[] segment7Bytes;
	public int segment8Length;
	public byte[] segment8Bytes;
	public int segment9Length;
	public byte[] segment9Bytes;
	public int segment10Length;
	public byte[] segment10Bytes;
	public int auxCount1;
	public int auxCount2;
	public int auxCount3;
	public int auxCount4;
	public int auxCount5;
	public int auxCount6;
	public int auxCount7;
	public int auxCount8;
	public int auxCount9;
	public int auxCount10;
	public long auxStamp1;
	public long auxStamp2;
	public long auxStamp3;
	public long auxStamp4;
	public long auxStamp5;
	public long auxStamp6;
	public long auxStamp7;
	public long auxStamp8;
	public long auxStamp9;
	public long auxStamp10;
	public double auxRatio1;
	public double auxRatio2;
	public double auxRatio3;
	public double auxRatio4;
	public double auxRatio5;
	public double auxRatio6;
	public double auxRatio7;
	public double auxRatio8;
	public double auxRatio9;
	public double auxRatio10;
	public FixedRecord(){ }

	// 按gbk编码并在末尾追加一个0字节
	public byte[] encodeGbkWithTerminator(String s){
	        byte []b=null;
	        try{
	        	// For example, "ab" gives the GBK bytes {0x61, 0x62}, and the copies below make
	        	// {0x61, 0x62, 0}. If encoding fails, the error is printed and null is returned.
	        	byte c[] = s.getBytes("gbk");
	        	b = new byte[c.length+terminator.length];
	 	        System.arraycopy(c, 0, b, 0, c.length);
	 	        System.arraycopy(terminator, 0, b, c.length, terminator.length);        	
	        }catch(Exception e){
	        	System.out.println("error" + e);
	        }
	        return b;    	
	}
	/**
	 * Java initializes the array to zero, so this is the one zero byte appended as a terminator.
	 * It is set when each instance is constructed, before any method can use it.
	 */
	byte terminator[] = new byte[1];
	public String getSegment2Text(){
		// Throws if the buffer is null or the length is larger than the buffer. The same holds for
		// each getter below.
		return new String(segment2Bytes,0,segment2Length);
	}
	public String getSegment3Text(){
		return new String(segment3Bytes,0,segment3Length);
	}
	public String getSegment4Text(){
		return new String(segment4Bytes,0,segment4Length);
	}
	public String getSegment5Text(){
		return new String(segment5Bytes,0,segment5Length);
	}
	public String getSegment6Text(){
		return new String(segment6Bytes,0,segment6Length);
	}
	public String getSegment7Text(){
		return new String(segment7Bytes,0,segment7Length);
	}
	public String getSegment8Text(){
		return new String(segment8Bytes,0,segment8Length);
	}
	public String getSegment9Text(){
		return new String(segment9Bytes,0,segment9Length);
	}
	public String getSegment10Text(){
		return new String(segment10Bytes,0,segment10Length);
	}
}
