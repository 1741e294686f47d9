package com.valbetro.util;

import org.apache.log4j.Logger;

public class CWinManager {

  //singleton object
  private static CWinUtil _instance = null;
	 
  /**
   * Return the shared CWinUtil instance, creating it on first call.
   */
  public static synchronized CWinUtil getInstance(int bits) {

    // bits counts only on the first successful creation; later calls ignore it. A failed
    // creation returns null and is retried on the next call.
    if (_instance == null) {
      try {
        _instance = new CWinUtil(bits);
      }
      catch (Exception ex) {
        logger.error("CWinManager,Couldn't create CWinUtil."+ex.getMessage());
      }
    }
    return _instance;
  }
	static Logger logger=Logger.getLogger(CWinManager.class.getName());
}
