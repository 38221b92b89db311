/*
 * Lazily created singleton holding the display metrics of the first context passed in; later
 * contexts are ignored.
 */
package com.talneren.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	private static ScreenUtil instance;
	private final DisplayMetrics metrics;

	private ScreenUtil(Context context) {
		// Taken from the application context, so the singleton holds no activity.
		metrics = context.getApplicationContext().getResources().getDisplayMetrics();
	}

	public static synchronized ScreenUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenUtil(context);
		}
		return instance;
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}
}
