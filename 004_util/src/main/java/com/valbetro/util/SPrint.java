/*
 * Prints a file through the shared CWinUtil, waits for the output image to appear at a fixed
 * temporary path, then copies it to the target name.
 */
package com.valbetro.util;

import java.io.File;

import org.apache.log4j.Logger;

public class SPrint
{
    static CWinUtil winUtil = CWinManager.getCWinUtil();

    //---- Logging& Debugging related
    static Logger logger = Logger.getLogger(SPrint.class.getName());

    /**
     * Synchronized because every call shares the single temporary path.
     */
    public static synchronized int print(String fname, String tgt_fname)throws Exception 
    {
        int ret = 0;
        
        // A leftover image is deleted first so the wait loop below cannot accept output from an
        // earlier print.
        File tmp = new File("c:\\lcall_tmp.tif");
        if(tmp.exists()){
            tmp.delete();
        }
        logger.debug("sprint file="+fname);
        ret = SPrint.winUtil.sPrint(fname);
        if(ret<0) return ret;
        
        boolean detect = false;
        File detectfile = new File("c:\\lcall_tmp.tif");
        int i = 0;
        // Up to 60 checks 500 ms apart, about 30 seconds in all.
        while(i++<60){
            if(detectfile.exists()){
                detect = true;
                break;
            }
            Thread.sleep(500); 
        }
        
        if(!detect){
            logger.error(" sprint "+fname+" 未发现");
            return -1;
        }
        
        ComUtil.copyFile("c:\\lcall_tmp.tif",tgt_fname);
        
        return 0;
    }
}
