/*
 * Static access to download records in the downloadinfo table, through a SyqDao created by init.
 * init must run before any other method, since each one uses dao. Every public method is
 * synchronized on the class, so reads and writes never interleave. query maps rows to DownloadInfo
 * by their column positions in COLUMNS.
 */
package com.talneren.database;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talneren.entivity.DownloadInfo;

/** The download records (table downloadinfo), kept through SyqDao. */
public class DataSet {

	private static final String TABLE = "downloadinfo";
	/**
	 * Order matters: query reads columns by index, so title is 0 and progressText is 5.
	 */
	private static final String[] COLUMNS = { "title", "path", "parentName", "status", "progress", "progressText" };
	private static SyqDao dao;
	private static Context appContext;

	public static synchronized void init(Context context) {
		// The dao is rebuilt only when the application context changes, so repeated init calls
		// cost nothing.
		if (appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			dao = new SyqDao(appContext);
		}
	}

	public static synchronized List<DownloadInfo> getDownloadInfos() {
		return query(null, null);
	}

	public static synchronized DownloadInfo getDownloadInfo(String title) {
		List<DownloadInfo> infos = query("title=?", new String[] { title });
		// If several rows share a title, the first in id order is returned; the result is null
		// when none match.
		return infos.isEmpty() ? null : infos.get(0);
	}

	public static synchronized void addDownloadInfo(DownloadInfo info) {
		ContentValues values = values(info);
		// Title, path and parentName are written only on insert; updates change just the status
		// and progress fields.
		values.put("title", info.getTitle());
		values.put("path", info.getPath());
		values.put("parentName", info.getParentName());
		dao.insertValue(TABLE, values);
	}

	public static synchronized void updateDownloadInfo(DownloadInfo info, String title) {
		dao.updateValue(TABLE, values(info), "title=?", new String[] { title });
	}

	public static synchronized void removeDownloadInfo(String title) {
		dao.deleteValue(TABLE, "title=?", new String[] { title });
	}

	private static ContentValues values(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("status", info.getStatus());
		values.put("progress", info.getProgress());
		values.put("progressText", info.getProgressText());
		return values;
	}

	private static List<DownloadInfo> query(String selection, String[] args) {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		// Sorted by id, the AUTOINCREMENT key in Const.sql, so records come back in insertion
		// order.
		Cursor cursor = dao.selectValueQuery(TABLE, COLUMNS, selection, args, "id");
		try {
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
				info.setStatus(cursor.getInt(3));
				info.setProgress(cursor.getInt(4));
				info.setProgressText(cursor.getString(5));
				infos.add(info);
			}
		} finally {
			// Closing in finally releases the cursor even when a read throws.
			cursor.close();
		}
		return infos;
	}
}
