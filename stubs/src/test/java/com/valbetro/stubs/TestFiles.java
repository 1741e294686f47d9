package com.valbetro.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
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
}
