/*
 * Formatting helpers for byte sizes and durations.
 */
package com.talneren.util;

import java.util.Locale;

public class ParamsUtil {

	public static String byteToM(long bytes) {
		// Mebibytes with two decimals, e.g. 1572864 gives 1.50.
		return String.format(Locale.US, "%.2f", bytes / 1024f / 1024f);
	}

	public static String millsecondsToStr(int milliseconds) {
		int seconds = milliseconds / 1000;
		// Minutes can pass 59, e.g. 3725000 ms gives 62:05.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
