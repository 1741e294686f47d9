/*
 * Lazily creates one shared CWinUtil and hands the same object to every caller. The static method
 * is synchronized, so concurrent first calls cannot build two instances.
 */
package com.valbetro.util;

import org.apache.log4j.Logger;

/**
 * 名称：CWinManager  
 */
public class CWinManager {
	private static CWinUtil instance = null;
	static Logger logger = Logger.getLogger(CWinManager.class.getName());
	public static synchronized CWinUtil getInstance() {
           if (instance == null) {
               try{
                   // If the constructor throws, the error is logged and null is returned; instance
                   // stays null, so the next call tries again.
                   instance = new CWinUtil();
               }catch (Exception e) {
            	   logger.error("CWinManager,Couldn't create CWinUtil." + e.getMessage());
               }
           }
           return instance;
    }	
}
