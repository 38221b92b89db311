/*
 * Small static helpers for showing and hiding progress dialogs, formatting the current time,
 * finding the previous day and reading an integer preference.
 */
package com.talneren.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

public class Constant {

	public static void showProgressDialog(ProgressDialog dialog) {
		if (dialog == null || dialog.isShowing()) {
			return;
		}
		Context context = dialog.getContext();
		// Unwraps context wrappers until an Activity turns up, so a dialog built on a themed
		// wrapper still finds its activity.
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		// A dialog shown for a finishing activity has no window to attach to, so showing is
		// skipped.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();
	}

	public static void exitProgressDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static String getTime() {
		// Local time to the second, e.g. year-month-day then hours:minutes:seconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static String getQianDayTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(time));
		} catch (java.text.ParseException e) {
			// An unparsable date gives the empty string.
			return "";
		}
		// Calendar rolls over month and year ends, so the first of a month gives the last day of
		// the month before.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return format.format(calendar.getTime());
	}

	public static int getSharedPreferencesUserId(Context context, String name, int mode, String key, int defValue) {
		return context.getSharedPreferences(name, mode).getInt(key, defValue);
	}
}
