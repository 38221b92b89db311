/*
 * Sizes, formats and deletes file trees by recursive walks over File.listFiles; the methods share
 * no state.
 */
package com.talneren.util;

import java.io.File;
import java.text.DecimalFormat;

public class StringUtil {

	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles is null for a plain file or an unreadable path, so a file reports its own
			// length and anything else reports 0.
			return file.isFile() ? file.length() : 0;
		}
		for (File child : files) {
			size += child.isDirectory() ? getFolderSize(child) : child.length();
		}
		return size;
	}

	/** Readable size (B, KB, MB, GB); an empty folder gives "". */
	public static String FormatFileSize(long size) {
		if (size <= 0) {
			return "";
		}
		// With #.00, 1536 bytes becomes 1.50KB.
		DecimalFormat format = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return format.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return format.format((double) size / 1048576) + "MB";
		}
		return format.format((double) size / 1073741824) + "GB";
	}

	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				// Children are deleted with true, so a subfolder is empty before its own delete;
				// only a directory with deleteThisPath false survives.
				deleteFolderFile(child.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath || !file.isDirectory()) {
			file.delete();
		}
	}
}
