/*
 * Keeps a list of drives or mount points, each with a type code, free size and total size. On
 * Windows the list is filled from a native helper, and on Linux by parsing df output. The list,
 * the refresh time, the OS flags and the enabled flag are all static, so every instance reads and
 * replaces the same cache. getDriveInfo refreshes only when the cache is older than two minutes.
 * The check methods call it, map a path to its entry through getOneDriveInfo, and then test free
 * space or the type code. When disabled, refreshes leave the list empty and the checks answer
 * without looking at any drive.
 */
package com.valbetro.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class DriveInfo{		
	/**
	 * Shared by every instance. refreshW and refreshL replace it with a new list rather than
	 * clearing it, so a list returned earlier by getDriveInfo keeps its old entries.
	 */
	static ArrayList drives=new ArrayList();
	/**
	 * Milliseconds of the last refresh. It is static, so a refresh through any instance restarts
	 * the two-minute window for all of them.
	 */
	static long lastRefresh=0;
	
	/**
	 * Stays null except on Windows, where refreshW calls through it.
	 */
	CWinUtil winUtil=null;;
	static Logger log = Logger.getLogger(DriveInfo.class.getName()); 
	/**
	 * These numbers match the string codes compared in checkIfWritable and checkIfCDROM: 2, 3 and
	 * 4 pass as writable, and 5 as CD-ROM.
	 */
	static int typeNone = 0,typeNoRootDir=1,typeRemovable=2,typeFixed=3,typeRemote=4,typeCDROM=5,typeRamDisk=6;
	/**
	 * Set by a substring match on os.name in each constructor and never cleared. When neither flag
	 * is set, refresh does nothing and getOneDriveInfo returns null.
	 */
	public static boolean isLinux=false;
	public static boolean isWindows=false;
	static boolean enabled=true;
	
	public DriveInfo(boolean disable,int bits) {
		String sOSName=System.getProperty("os.name");
		if (sOSName.indexOf("Linux")!=-1)
			isLinux=true;
		if (sOSName.indexOf("Windows")!=-1)
			isWindows=true;		
		// Set before the first refresh, so the two-minute window starts at construction.
		lastRefresh=System.currentTimeMillis();		
		if (isWindows)
			winUtil=CWinManager.getInstance(bits);		
		// true turns off refresh and all checks for every instance.
		this.enabled=!disable;
		refresh();		
	}	
	
	/**
	 * Unlike the other constructor, this one always sets the shared enabled flag to true, undoing
	 * an earlier disable.
	 */
	public DriveInfo(int bits) {
		String sOSName=System.getProperty("os.name");
		if (sOSName.indexOf("Linux")!=-1)
			isLinux=true;
		if (sOSName.indexOf("Windows")!=-1)
			isWindows=true;		
		lastRefresh=System.currentTimeMillis();		
		enabled=true;
		if (isWindows)
			winUtil=CWinManager.getInstance(bits);
		refresh();		
	}		
	
	public void refresh() {
		if (isWindows)
			refreshW();
		if (isLinux)
			refreshL();
	}		
	
	
	public void refreshW() {
		this.drives=new ArrayList();
		if (!enabled) return;
		RO o = new RO();
		// The string the call leaves in o is parsed below as entries split by '&', each with comma
		// fields: drive, type, free size and an optional total size.
		winUtil.getAllDriveInfo(o);
		
		// "00-A&C:,3,60012234777"; 
		String drivesinfo=o.getStr1();
		if (drivesinfo==null) return;
		String[] drivearray=drivesinfo.split("&");	
		for (int i=0;i<drivearray.length;i++) {
			String onedrive=drivearray[i];
			String[] onedriveinfo=onedrive.split(",");
			// Example: "C:,3,500,1000" gives drive C:, type 3, free 500 and total 1000. Entries
			// with a field count other than 3 or 4 are dropped. A non-numeric size throws
			// NumberFormatException out of refresh, since nothing here catches it.
			if (onedriveinfo.length==4) {
				String drive=onedriveinfo[0];
				String driveType=onedriveinfo[1];	
				long freeSize=Long.valueOf(onedriveinfo[2]);
				long totalSize=Long.valueOf(onedriveinfo[3]);													
				OneDrive e=new OneDrive(drive,driveType,freeSize,totalSize);
				drives.add(e);
			}
			// 只有三项时两个大小都取第三项
			if (onedriveinfo.length==3) {
				String drive=onedriveinfo[0];
				String driveType=onedriveinfo[1];	
				long freeSize=Long.valueOf(onedriveinfo[2]);						
				OneDrive e=new OneDrive(drive,driveType,freeSize,freeSize);
				drives.add(e);
			}				
		}
	}	
	
	/**
	 * Forces a refresh regardless of age and restarts the two-minute window.
	 */
	public ArrayList getDriveInfoRefresh(){
		refresh();
		lastRefresh=System.currentTimeMillis();
		return drives;
	}
	
	/**
	 * Refreshes only after more than 120000 ms (2 minutes) since the last refresh.
	 */
	public ArrayList getDriveInfo(){
		long now=System.currentTimeMillis();
		if (now-lastRefresh>120000) {
			refresh();
			lastRefresh=now;
		}
		return drives;
	}	
	
	public OneDrive getOneDriveInfo(String path){	
		if (isWindows)
			return getOneDriveInfoW(path);
		if (isLinux)
			return getOneDriveInfoL(path);
		return null;
	}	
		
	public OneDrive getOneDriveInfoW(String path){	
		// 计算目标所在磁盘路径
		if (path==null||path.length()<2||path.indexOf(":")==-1) return null;
		// The first match wins: a drive matches if its name occurs anywhere in the path, ignoring
		// case, so "d:\data\x" matches drive "D:".
		for (int i=0;i<drives.size();i++) {
			OneDrive one=(OneDrive)drives.get(i);
			if (path.toLowerCase().indexOf(one.drive.toLowerCase())!=-1) return one;
		}		
		return null;
	}
	
	/**
	 * Refreshes first only if the cache is stale, so the data may be up to two minutes old. A path
	 * with no matching drive fails the check.
	 */
	public boolean checkFreeSpace(String path,long minsize){	
		// 是否检验剩余磁盘空间	
		if (!enabled)
			return true;
		getDriveInfo();
		OneDrive one=getOneDriveInfo(path);
		if (one==null) {
			log.debug("checkFreeSpace path="+path+" oneDrive="+one);
			return false;
		}
		log.debug("checkFreeSpace path="+path+" freesize="+one.freeSize+" threshold="+minsize);
		// Free space must be strictly above minsize, in the unit freeSize uses (MB on Linux):
		// freeSize 500 with minsize 500 returns false, and 501 returns true.
		if (one.freeSize<=minsize) return false;
		return true;				
	}	
	
	//  是否可以写入
	public boolean checkIfWritable(String path){
		if (!enabled)
			return true;	
		getDriveInfo();
		OneDrive one=getOneDriveInfo(path);
		if (one==null) return false;
		if (one.driveType.equals("3")) 
			return true;
		if (one.driveType.equals("4")) 
			return true;
		if (one.driveType.equals("2"))
			return true;
		return false;
	}		
	
	//  是否是光驱
	public boolean checkIfCDROM(String path){
		// When disabled this check answers false, while the other checks answer true.
		if (!enabled)
			return false;		
		getDriveInfo();
		OneDrive one=getOneDriveInfo(path);
		if (one==null) return false;
		if (one.driveType.equals("5")) 
			return true;
		return false;
	}	
	
	/**
	 * Runs df -k with the path as its own argument and skips the header. The sixth non-blank token
	 * of the last line is taken as the mount point and matched exactly against the drive list. Any
	 * exception gives null.
	 */
	public OneDrive getOneDriveInfoL(String path){
		try
		{
			if (path==null) return null;
			Runtime rt = Runtime.getRuntime();
			// The path reaches df as its own argument rather than through a shell, so spaces in it
			// need no quoting.
			String[] linuxcmd={"df","-k",path};
			Process child = rt.exec(linuxcmd);
			String line = null;
			int linenum=0;    
			String drivename="";
			
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(child.getInputStream()));
            while ((line = bufferedreader.readLine()) != null)
            {              	
            	linenum++;
            	if (linenum==1) continue;
				String[] ts=line.split(" ");
				int field=-1;
				
				for (int i=0;i<ts.length;i++) {
					String t=ts[i];
					if (t.trim().length()==0) continue;
					field++;
					if (field==5)
						drivename=t.trim();
				}
            }
			child.destroy();
			// Null when no output line had a sixth token. The match uses the list built by
			// refreshL, and this method does not refresh it.
			if (drivename.trim().length()==0) return null;
			// 已经拿到了挂载点
			for (int i=0;i<drives.size();i++) {
				OneDrive one=(OneDrive)drives.get(i);
				if (one.drive.equals(drivename)) return one;
			}
			return null;						
		}
		catch (Exception e)
		{
			log.error("driveinfo "+e);
		}
		return null;
	}
	
	/**
	 * Runs "df -BM", so every size is in MB whatever the disk's size, skips the header and rebuilds
	 * the list. The enabled check comes after the process is started.
	 */
	public void refreshL(){
		try
		{
			double t_dfreeSize=0;
			double t_ddiskSize=0;
			Runtime rt = Runtime.getRuntime();
			String linuxcmd="df -BM";
			
			Process child = rt.exec(linuxcmd);
			String line = null;
			drives=new ArrayList();
			if (!enabled) {
				child.destroy();
				return;
			}
			int linenum=0;
			
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(child.getInputStream()));
            while ((line = bufferedreader.readLine()) != null)
            {
            	linenum++;
            	if (linenum==1) continue;
				String[] ts=line.split(" ");
				int field=-1;
				String drive="";
				// Every Linux entry is typed "3", so checkIfWritable accepts any mounted path and
				// checkIfCDROM never does.
				String driveType="3";
				long totalSize=0;
				long freeSize=0;
				
				//Filesystem                                   Size  Used Avail Use% Mounted on
				//none                                         1.5G   55M  1.4G   4% /sys/fs/cgroup/systemd
				
				for (int i=0;i<ts.length;i++) {
					String t=ts[i];
					if (t.trim().length()==0) continue;
					field++;
					if (field==5)
						drive=t.trim();
					else if (t.indexOf("G")!=-1) {
						// 总大小
						if (field==1) {
							if (!t.equals("")&&!t.equals("0"))
							  t_ddiskSize=Double.parseDouble(t.substring(0, t.length()-1))*1024;
							totalSize=(long)t_ddiskSize;
						}				
						// 空闲
						if (field==3) {
							if (!t.equals("none")&&!t.equals("0"))
							  t_dfreeSize=Double.parseDouble(t.substring(0, t.length()-1))*1024;
							freeSize=(long)t_dfreeSize;						
						}
					}
					else if (t.indexOf("M")!=-1) {
						if (field==1) {
							if (!t.equals("")&&!t.equals("0"))
							  t_ddiskSize=Double.parseDouble(t.substring(0, t.length()-1));
							totalSize=(long)t_ddiskSize;
						}
						if (field==3) {
							if (!t.equals("none")&&!t.equals("0"))
							  t_dfreeSize=Double.parseDouble(t.substring(0, t.length()-1));
							freeSize=(long)t_dfreeSize;
						}	
					}	
				}								
				// Lines without a size keep totalSize 0 and are skipped.
				if (totalSize==0) continue;
				OneDrive e=new OneDrive(drive,driveType,freeSize,totalSize);	
				drives.add(e);
            }
			child.destroy();
		}
		catch (Exception e)
		{
			log.error("driveinfo "+e);
		}
	}
	
	/**
	 * Prints a path before and after replaceAll, whose regex of two escaped backslashes matches a
	 * single backslash: saa\mobile.mdb becomes saa/mobile.mdb.
	 */
	public static void main(String args[]) {
	    String dbpath2="saa\\mobile.mdb";
	    System.out.println("dbpath2="+dbpath2);
		dbpath2=dbpath2.replaceAll("\\\\","/");	
		System.out.println("dbpath3="+dbpath2);
	}	
}
