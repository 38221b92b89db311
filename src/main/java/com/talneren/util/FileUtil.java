package com.talneren.util;

import java.io.File;

import android.os.Environment;

import com.talneren.apliction.DemoApplication;

public class FileUtil {

	/** The app folder of that name, on external storage when mounted, else internal; created if needed. */
	public static String getDirPath(String dirName) {
		File base;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Needs DemoApplication.onCreate to have run, or getInstance is null.
			base = DemoApplication.getInstance().getExternalFilesDir(null);
		} else {
			base = DemoApplication.getInstance().getFilesDir();
		}
		File dir = new File(base, dirName);
		// The result is not checked; an existing folder makes mkdirs return false too.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
