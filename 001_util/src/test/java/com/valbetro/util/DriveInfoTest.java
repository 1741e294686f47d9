/*
 * Checks DriveInfo against this machine: free-space and writable checks on the temp directory, one
 * entry per mount reported by df, a disabled mode in which checks pass, and a drive list cached in
 * static fields that is refreshed only once it is more than two minutes old.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.junit.Test;

public class DriveInfoTest {
	static final String PATH = System.getProperty("java.io.tmpdir");

	@Test
	public void checkFreeSpaceOnThisMachine() {
		DriveInfo d = new DriveInfo(64);
		// Shifting right by 20 divides by 1048576, turning bytes into the MB units that DriveInfo
		// uses.
		long freeMb = new File(PATH).getUsableSpace() >> 20;
		long totalMb = new File(PATH).getTotalSpace() >> 20;
		assertTrue(d.checkFreeSpace(PATH, 1));
		// more than is free, less than the disk holds: only the free size may be checked
		assertFalse(d.checkFreeSpace(PATH, (freeMb + totalMb) / 2));
		assertFalse(d.checkFreeSpace("/no/such/path", 1));
	}

	@Test
	public void everyMountIsListedWhateverTheUnitOfItsSizes() throws Exception {
		// df -k prints one header line and then one line per mount, so the count minus 1 is the
		// number of drives expected.
		Process df = Runtime.getRuntime().exec(new String[] { "df", "-k" });
		long mounts = new BufferedReader(new InputStreamReader(df.getInputStream())).lines().count() - 1;
		assertEquals(mounts, new DriveInfo(64).getDriveInfoRefresh().size());
	}

	@Test
	public void driveOfAPath() {
		// A false first argument keeps the checks active; the disabled-check test below passes
		// true.
		DriveInfo d = new DriveInfo(false, 64);
		OneDrive one = d.getOneDriveInfo(PATH);
		assertNotNull(one);
		assertTrue(one.totalSize >= one.freeSize);
		assertTrue(d.checkIfWritable(PATH));
		assertFalse(d.checkIfCDROM(PATH));
		assertFalse(d.checkIfWritable("/no/such/path"));
		assertNull(d.getOneDriveInfo(null));
	}

	@Test
	public void disabledChecksAlwaysPass() {
		// With checks disabled, refreshing lists nothing, free-space and writable checks pass even
		// for a missing path, and CDROM is still false.
		DriveInfo d = new DriveInfo(true, 64);
		assertTrue(d.getDriveInfoRefresh().isEmpty());
		assertTrue(d.checkFreeSpace("/no/such/path", Long.MAX_VALUE));
		assertTrue(d.checkIfWritable("/no/such/path"));
		assertFalse(d.checkIfCDROM(PATH));
	}

	@Test
	public void getDriveInfoRefreshesTwoMinutesAfterTheLastRefresh() {
		DriveInfo d = new DriveInfo(64);
		// lastRefresh and drives are static. At 100 s old, the empty cached list is returned
		// untouched, but at 130 s, past two minutes, a refresh fills it and moves lastRefresh
		// forward.
		long earlier = System.currentTimeMillis() - 100000;
		DriveInfo.lastRefresh = earlier;
		DriveInfo.drives = new ArrayList();
		assertTrue(d.getDriveInfo().isEmpty());
		assertEquals(earlier, DriveInfo.lastRefresh);
		DriveInfo.lastRefresh = earlier - 30000;
		assertFalse(d.getDriveInfo().isEmpty());
		assertTrue(DriveInfo.lastRefresh > earlier);
	}
}
