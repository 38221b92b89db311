/*
 * Holds the SQL that creates the download record and video position tables, a synchronized map
 * from title to active Downloader, and file helpers for saved videos.
 */
package com.talneren.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.bokecc.sdk.mobile.download.Downloader;

public class Const {

	/**
	 * DataSet reads and writes columns of this table by name, so a renamed column here must also
	 * change there.
	 */
	public static String sql = "CREATE TABLE IF NOT EXISTS downloadinfo(id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "videoId VERCHAR, title VERCHAR, path VERCHAR, progress INTEGER, progressText VERCHAR, "
			+ "status INTEGER, createTime DATETIME, parentName VERCHAR)";

	public static String videoPositionSql = "CREATE TABLE IF NOT EXISTS videoposition(id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "videoId VERCHAR, position INTEGER)";

	/**
	 * Keyed by title, so a second set for the same title replaces the first downloader.
	 */
	private static final Map<String, Downloader> downloaders = new HashMap<String, Downloader>();

	public static synchronized Downloader get(String title) {
		return downloaders.get(title);
	}

	public static synchronized void set(String title, Downloader downloader) {
		downloaders.put(title, downloader);
	}

	public static synchronized void remove(String title) {
		downloaders.remove(title);
	}

	public static boolean findFile(String path) {
		return new File(path).exists();
	}

	/** The file a download of this title is saved to, in the app's download folder; null on failure. */
	public static File createFile(String title) {
		// The same title always maps to the same file, e.g. Lesson1 gives download/Lesson1.mp4 in
		// the app folder; an existing file is reused, not truncated.
		File file = new File(FileUtil.getDirPath("download"), title + ".mp4");
		try {
			if (!file.exists() && !file.createNewFile()) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return file;
	}
}
