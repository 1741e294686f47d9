/*
 * Groups ten byte-array fields with their lengths, plus ten int, ten long and ten double fields,
 * all public, to be filled and read directly by callers. Each of the second through tenth byte
 * fields has a method that turns its leading bytes into a String. encodeGbk goes the other way,
 * producing GBK bytes followed by the one-byte zero terminator.
 */
package com.valbetro.util;

/**
 * Holds byte buffers with their lengths and turns them into strings.
 */

public class TextBuffer
{
	  /**
	   * Returns a buffer which contains the specified input encoded as GBK,
	   * and null terminated.
	   */
	  public byte[] encodeGbk(String theString)
	  {
	    // Stays null if encoding fails, so callers get null rather than an exception, for example
	    // when theString is null.
	    byte[] returnBuffer = null;
	    
	    try {
	      byte[] gbkBytes = theString.getBytes("gbk");
	      // One extra slot holds the terminator: "ab" gives two GBK bytes and a three-byte buffer
	      // whose last byte is zero.
	      returnBuffer = new byte[gbkBytes.length + terminator.length];
	      System.arraycopy(gbkBytes, 0, returnBuffer, 0, gbkBytes.length);
	      System.arraycopy(terminator, 0, returnBuffer, gbkBytes.length, 
	                       terminator.length);
	    }
	    
	    catch(Exception exception) {
	      System.out.println("error"+exception);
	    }
		
	    return returnBuffer;
	  }
	  
	  /**
	   * No matching string method exists for the first buffer, so callers read firstBytes and
	   * firstLength themselves.
	   */
	  public byte[] firstBytes;
	  public int firstLength;
	  public byte[] secondBytes;
	  public int secondLength;
	  /**
	   * Decodes with the platform default charset, not GBK, and secondLength must not exceed the
	   * array length or the String constructor throws.
	   */
	  public String secondString()
	  { return new String(secondBytes, 0, secondLength);
	  }
	  
	  public byte[] thirdBytes;
	  public int thirdLength;
	  public String thirdString()
	  { return new String(thirdBytes, 0, thirdLength);
	  }
	  
	  public byte[] fourthBytes;
	  public int fourthLength;
	  public String fourthString()
	  { return new String(fourthBytes, 0, fourthLength);
	  }
	  
	  public byte[] fifthBytes;
	  public int fifthLength;
	  public String fifthString()
	  { return new String(fifthBytes, 0, fifthLength);
	  }
	  
	  public byte[] sixthBytes;
	  public int sixthLength;
	  public String sixthString()
	  { return new String(sixthBytes, 0, sixthLength);
	  }
	  
	  public byte[] seventhBytes;
	  public int seventhLength;
	  public String seventhString()
	  { return new String(seventhBytes, 0, seventhLength);
	  }
	  
	  public byte[] eighthBytes;
	  public int eighthLength;
	  public String eighthString()
	  { return new String(eighthBytes, 0, eighthLength);
	  }
	  
	  public byte[] ninthBytes;
	  public int ninthLength;
	  public String ninthString()
	  { return new String(ninthBytes, 0, ninthLength);
	  }
	  
	  public byte[] tenthBytes;
	  public int tenthLength;
	  public String tenthString()
	  { return new String(tenthBytes, 0, tenthLength);
	  }
	  
	  /**
	   * Plain numeric slots with no logic attached, which hold zero until a caller sets them.
	   */
	  public int firstInt;
	  public int secondInt;
	  public int thirdInt;
	  public int fourthInt;
	  public int fifthInt;
	  public int sixthInt;
	  
	  public int seventhInt;
	  public int eighthInt;
	  public int ninthInt;
	  public int tenthInt;
	  public long firstLong;
	  
	  public long secondLong;
	  
	  public long thirdLong;
	  public long fourthLong;
	  public long fifthLong;
	  public long sixthLong;
	  public long seventhLong;
	  public long eighthLong;
	  
	  public long ninthLong;
	  public long tenthLong;
	  
	  public double firstDouble;
	  public double secondDouble;
	  public double thirdDouble;
	  public double fourthDouble;
	  public double fifthDouble;
	  public double sixthDouble;
	  public double seventhDouble;
	  public double eighthDouble;
	  public double ninthDouble;
	  public double tenthDouble;
	  
	  /**
	   * This is a single-byte array containing a zero byte used to null-terminate
	   * the text buffer.	
	   */
	  
	  byte[] terminator = new byte[1];	
}
