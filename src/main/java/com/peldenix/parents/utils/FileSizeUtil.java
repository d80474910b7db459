/*
 * Sums file lengths recursively and scales the total down by powers of 1024.
 */
package com.peldenix.parents.utils;

import java.io.File;

/** 文件大小 */
public class FileSizeUtil {
	/** 文件或文件夹（含子目录）的大小，sizeType 为 1 字节、2 KB、3 MB、4 GB */
	public static long getFileOrFilesSize(String filePath, int sizeType) {
		long size = getSize(new File(filePath));
		// Divides sizeType - 1 times, capped at three: 5,000,000 bytes with sizeType 3 gives
		// 5,000,000 / 1024 / 1024 = 4 after integer division.
		for (int i = 1; i < sizeType && i < 4; i++) {
			size /= 1024;
		}
		return size;
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file or an unlistable path, so those fall back to
		// length().
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}
}
