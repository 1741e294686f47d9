package com.valbetro.util;

import java.io.File;

public class Wav2Mp3 {

	/**
	 * 将一个目录下的所有的wav文件转换成mp3，需要lame命令的支持
	 * @param args
	 */
	public static void main(String[] args)throws Exception {
		// Both arguments are required; a missing one throws ArrayIndexOutOfBoundsException.
		String from = args[0];
		String to = args[1];
		
		System.out.println("Made by DemoSoft www.demosoft.example, All right reserved!");
		System.out.println("源路径:" + from);
		System.out.println("目标路径:" + to);
		
		// Paths are joined with File.separator, so a trailing one is added here.
		if(! from.endsWith(File.separator)){
			from += File.separator;
		}
		
		if(! to.endsWith(File.separator)){
			to += File.separator;
		}
		
		if(! (new File(from).isDirectory())){
			System.out.println("源路径不存在！");
			System.exit(-1);
		}
		
		if(! (new File(to).isDirectory())){
			System.out.println("目标路径不存在！");
			System.exit(-1);
		}
		
		System.out.println("开始转换...");
		convertDirectory(from,to);
		System.out.println("转换完成!  Made by www.demosoft.example, All right reserved!");
	}
	
	public static void convertDirectory(String from,String to) throws Exception{
		File file = new File(from);
		File[] files = file.listFiles();
		for(int i=0;i<files.length;i++){
			if(files[i].isDirectory()){
				String froms = from + files[i].getName()+File.separator;
				String tos = to + files[i].getName() + File.separator;
				// The target tree mirrors the source, and missing subdirectories are created.
				if(! (new File(tos).isDirectory())){
					(new File(tos)).mkdir();
				}
				convertDirectory(froms,tos);
			}
			// The match is case-sensitive, so ".WAV" files are skipped. The last 4 characters are
			// replaced by ".mp3".
			if(files[i].getName().endsWith(".wav")){
				convertFile(from+files[i].getName(),to+(files[i].getName().substring(0,files[i].getName().length()-4))+".mp3");
			}
		}
	}
	
	/**
	 * 转换一个文件
	 * @param from
	 * @param to
	 * @throws Exception
	 */
	public static void convertFile(String from,String to)throws Exception{
		Process pc = null;
		
		System.out.println("转换---> " + from);
		// Lame.exe must be on the path. Its output goes to this console, and the method returns once
		// the conversion has finished.
		pc = new ProcessBuilder("Lame.exe", from, to).inheritIO().start();
		pc.waitFor();
	}

}
