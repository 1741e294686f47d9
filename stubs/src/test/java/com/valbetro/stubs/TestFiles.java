package com.valbetro.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Test helper for the parts' file and zip tests.
 */
public class TestFiles {
	public static File write(File dir, String name, String text) throws IOException {
		File f = new File(dir, name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	// entry name -> content (GBK) of every entry in the zip
	public static HashMap<String, String> unzip(File zip) throws IOException {
		HashMap<String, String> entries = new HashMap<String, String>();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		for (ZipEntry e; (e = in.getNextEntry()) != null;)
			entries.put(e.getName(), new String(ChatAdminServer.readAll(in), "GBK"));
		in.close();
		return entries;
	}

	// how many of this process's open file handles are on f (Linux: /proc/self/fd)
	public static int openHandles(File f) throws IOException {
		int n = 0;
		java.nio.file.Path target = f.getCanonicalFile().toPath();
		for (File fd : new File("/proc/self/fd").listFiles())
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(target)) n++;
			} catch (IOException e) {
			}
		return n;
	}

	// runs main in a new JVM on this class path whose default charset is the given one; returns its output
	public static String runJava(String charset, Class main) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=" + charset,
				"-cp", System.getProperty("java.class.path"), main.getName()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String out = new String(ChatAdminServer.readAll(p.getInputStream()), charset);
		p.waitFor();
		return out;
	}
}
