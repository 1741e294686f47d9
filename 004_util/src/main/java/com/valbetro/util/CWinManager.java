package com.valbetro.util;

import org.apache.log4j.Logger;

/**
 * Creates a CWinUtil object. The CWinManager is a static class that
 * handles creation of CWinUtil objects.
 */
public class CWinManager
{
	/**
	 * Member variable cWinUtil made it static, to hold one CWinUtil instance only.
	 */
	private static CWinUtil cWinUtil = null;
	static Logger logger = Logger.getLogger(CWinManager.class);
	
	
	 /**
	  * Returns a reference to a CWinUtil object.
	  *
	  */
	public static synchronized CWinUtil getCWinUtil() 
	{
		// Created on the first call only. If construction fails, the error is logged and null is
		// returned, and the next call tries again.
		if(cWinUtil == null)
		 {
		   try
		   {
			  cWinUtil = new CWinUtil();
		   }
		   catch (Exception e)
		   {
			   logger.error("CWinManager,Couldn't create CWinUtil."+e.getMessage());
		   }
		 }
		 return cWinUtil;
	 }

}
