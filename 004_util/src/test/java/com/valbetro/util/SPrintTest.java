/*
 * Checks SPrint.print's return code. It returns 0 with the input copied byte for byte to the
 * target, and a negative value with no target file when the input is missing.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SPrintTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void printedFileArrivesAtTarget() throws Exception {
		File in = tmp.newFile("page.tif");
		// A TIFF little-endian header and one more byte are enough, since only the copy is
		// compared.
		Files.write(in.toPath(), new byte[] { 'I', 'I', 42, 0, 7 });
		File out = new File(tmp.getRoot(), "out.tif");
		assertEquals(0, SPrint.print(in.getPath(), out.getPath()));
		assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath()));
		// Removes the fixed file c:\lcall_tmp.tif once the print has run.
		new File("c:\\lcall_tmp.tif").delete();
	}

	@Test
	public void missingFileGivesNegativeCode() throws Exception {
		File out = new File(tmp.getRoot(), "out.tif");
		assertTrue(SPrint.print(new File(tmp.getRoot(), "none.tif").getPath(), out.getPath()) < 0);
		assertFalse(out.exists());
	}
}
