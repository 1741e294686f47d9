/*
 * Holds one drive's name, type, free size and total size; its package-private fields are read
 * directly by code in the same package.
 */
package com.valbetro.util;

/**
 * 一个磁盘的信息，大小以MB计
 */
public class OneDrive {
	String drive;
	String driveType;
	long freeSize;
	long totalSize;

	public OneDrive(String drive, String driveType, long freeSize, long totalSize) {
		this.drive = drive;
		this.driveType = driveType;
		this.freeSize = freeSize;
		this.totalSize = totalSize;
	}
}
