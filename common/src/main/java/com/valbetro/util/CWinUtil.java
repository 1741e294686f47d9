/*
 * Bridges Java to a native Windows library through JNI: the public methods pass an RO object or
 * bytes to their native counterparts and return the native int code. The constructor loads the
 * library from the runenv folder under SysPara.baseRealParentPath, choosing the 64-bit file when
 * bits is 64. The static dllLoaded flag makes the load happen once per JVM, so the first
 * instance's bits decides which file is used.
 */
package com.valbetro.util;

import com.valbetro.qo.util.SysPara;

import java.io.File;

import org.apache.log4j.Logger;

public class CWinUtil {	
	static Logger log = Logger.getLogger(CWinUtil.class.getName()); 
  	/**
  	 * A single zero byte, which the encoders append as the string terminator.
  	 */
  	byte[] terminator=new byte[1];
    public native int getMemCPUC(RO o);
    public native int sprintC(byte[] s);
    public native int getAllDriveInfoC(RO o);
    public native int getLastErrC(RO o);
    public native int getWinPathC(RO o);    
    public native int getKey1C(RO o);
    public native int getKey2C(RO o);
    public native int getMachineIdC(RO o);
    public native int getWinSystemPathC(RO o);
    
    static int dllLoaded=0;
    int bits=32;
	public CWinUtil() {
		this(32);
	}
	public CWinUtil(int bits) {
		this.bits=bits;
		// 只加载一次本地库
		if (dllLoaded==0) {
			try {	
		   		String fn;
		   		
		   		fn=SysPara.baseRealParentPath+"runenv"+File.separator+"CWinUtil.dll";
		   		if (bits==64)
		   			fn=SysPara.baseRealParentPath+"runenv"+File.separator+"CWinUtil-64.dll";
		   	
		   		// System.load needs an absolute path. A load failure is an Error, not an
		   		// Exception, so Throwable is caught to log it.
		   		System.load(fn);
			} catch (Throwable e) {
				log.error("CWinUtil.DLL load failed"+e);
			}	
			// Set after the attempt whether or not the load succeeded, so later constructors do
			// not retry it.
			dllLoaded=1;
		}
	}

	private byte[] encode(String s)
    {   
    	byte[] byte2=null;
    	try {
    		byte[] b1=s.getBytes("gbk");
    		byte2=new byte[b1.length+terminator.length];
    		System.arraycopy(b1,0,byte2,0,b1.length);
    		System.arraycopy(terminator,0,byte2,b1.length,terminator.length);
    	} catch (Exception e) {
    		System.out.println("error"+e);
    	}    	        
    	return byte2;
    }
	
	/**
	 * Returns the GBK bytes of s plus one zero byte, so "ab" gives 97, 98, 0. If encoding fails,
	 * the error is printed and null is returned.
	 */
	private byte[] encodeTerminated(String s)
    {   
    	byte[] byte2=null;
    	try {
    		byte[] b1=s.getBytes("gbk");
    		byte2=new byte[b1.length+terminator.length];
    		System.arraycopy(b1,0,byte2,0,b1.length);
    		// 字符串结尾
    		System.arraycopy(terminator,0,byte2,b1.length,terminator.length);
    	} catch (Exception e) {
    		System.out.println("error"+e);
    	}    	        
    	return byte2;
    }

	public int getMemCPU(RO in_o){
		return getMemCPUC(in_o);
	}	
	public int getLastErr(RO in_o){
		return this.getLastErrC(in_o);
	}	
	public int getWinPath(RO in_o){
		return this.getWinPathC(in_o);
	}		
	public int getWinSystemPath(RO in_o){
		return this.getWinSystemPathC(in_o);
	}	
	
	public int getAllDriveInfo(RO in_o){
		return this.getAllDriveInfoC(in_o);
	}		
	
	public int sPrint(String s){
		byte[] b=this.encodeTerminated(s);
		int rc=this.sprintC(b);
		// A negative code from the native print is followed by a getLastErr call, and the str1
		// text it fills is logged. rc is returned in either case.
		if (rc<0){
			RO ro=new RO();
			this.getLastErr(ro);
			log.error("sprint err ["+ro.getStr1()+"]");		
		}
		return rc;
	}	
	
	public int getMachineId(RO in_o){
		return getMachineIdC(in_o);
	}	
}
