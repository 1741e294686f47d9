package com.valbetro.util;

import com.valbetro.qo.util.SysPara;

import org.apache.log4j.Logger;

public class CWinUtil {
	static Logger log=Logger.getLogger(CWinUtil.class.getName());
	byte[] terminator=new byte[1];
    static int dllLoaded=0;
	  static {
	        String dllPath=null;
	        dllLoaded=0;
	        try {
	        	dllPath=SysPara.baseRealParentPath +"runenv\\CWinUtil.dll";
	            System.load(dllPath);
	        }
	        catch (Exception ex) {
	        	log.error("CWinUtil.DLL load failed"+ex);
	        }
	        dllLoaded=1;
			log.debug("cwinutil dllLoaded="+dllLoaded+"　"+dllPath);
	    }


	public native int getAllDriveInfoC(RO ro);  
	public native int sprintC(byte[] msg);  
	public native int getLastErrC(RO ro);
	public native int getWinPathC(RO ro);
	public native int getWinSystemPathC(RO ro);
	/**
	* 获取内存、CPU利用率等信息
	*/
	public native int getMemCPUC(RO ro);
	
	private byte[] toGbkBytes(String str){
		byte[] rst=null;
		try {
			byte[] b = str.getBytes("gbk");
			rst=new byte[b.length+terminator.length];
		    System.arraycopy(b, 0, rst, 0, b.length);
		    System.arraycopy(terminator, 0, rst, b.length, terminator.length);
		} catch (Exception e) {
			System.out.println("error"+e);
		}
		return rst;
	}
	private byte[] toGbkBytesNul(String str){
		byte[] rst=null;
		try {
			byte[] b = str.getBytes("gbk");
			rst=new byte[b.length+terminator.length];
		    System.arraycopy(b, 0, rst, 0, b.length);
		    System.arraycopy(terminator, 0, rst, b.length, terminator.length);
		} catch (Exception e) {
			System.out.println("error"+e);
		}
		return rst;
	}
	
	public int getMemCPU(RO ro){
		return getMemCPUC(ro);
	}
	public int getLastErr(RO ro){
		return getLastErrC(ro);
	}
	public int getWinPath(RO ro){
		return getWinPathC(ro);
	}
	public int getWinSystemPath(RO ro){
		return getWinSystemPathC(ro);
	}
	public int getAllDriveInfo(RO ro){
		return getAllDriveInfoC(ro);
	}
	
	public int sPrint(String msg){
		int t=sprintC(toGbkBytesNul(msg));
		if(t<0){
			RO expRO=new RO();
			getLastErr(expRO);
			log.error("sprint err ["+expRO.getStr1()+"]");
		}
		return t;
	}
	
}
