/*
 * Lazily creates one shared CWinUtil under the class lock and hands it out; if construction
 * throws, the error is logged, null is returned, and a later call tries again.
 */
package com.valbetro.util;

import org.apache.log4j.Logger;

public class CWinManager {
	private static CWinUtil winUtil = null;
	static Logger log=Logger.getLogger(CWinManager.class.getName());
	public static synchronized CWinUtil getWinUtil() {
		if (winUtil == null) {
			try {
				log.debug("CWinManager , start get");
				winUtil = new CWinUtil();
				log.debug("CWinManager, over get");
			}
			catch (Exception e) {
				log.error("CWinManager,Couldn't create CWinUtil."+e.getMessage());
			}
		}
		return winUtil;
	}


}
