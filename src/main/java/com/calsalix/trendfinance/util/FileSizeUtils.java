/*
 * Recursively deletes a file tree or totals its byte size, with the size scaled to a chosen unit
 * and rounded to two decimals.
 */
package com.calsalix.trendfinance.util;

import java.io.File;

/**
 * 文件（夹）大小与删除
 */
public class FileSizeUtils {

	/** 删除文件，或删除文件夹及其中所有内容 */
	public static void DeleteFile(File file) {
		// Children are deleted first because a directory that still has entries cannot be deleted;
		// listFiles is null for a plain file.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				DeleteFile(f);
			}
		}
		file.delete();
	}

	/**
	 * 文件或文件夹的大小，保留两位小数
	 * @param sizeType 1 B，2 KB，3 MB，4 GB
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		// Example: 1,536,000 bytes with sizeType 3 is divided twice by 1024 to 1.4648…, and
		// rounding gives 1.46; sizeType 1 or less keeps bytes.
		double size = getSize(new File(path));
		for (int i = 1; i < sizeType; i++) {
			size /= 1024;
		}
		return Math.round(size * 100) / 100.0;
	}

	private static long getSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getSize(f);
		}
		return size;
	}
}
