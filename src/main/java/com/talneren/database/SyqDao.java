/*
 * Thin wrapper over DBOpenHelper that runs insert, query, update and delete on any table. Each
 * call fetches the database from the helper and returns the SQLite result unchanged. helper is
 * static, so every constructor call replaces the one helper that all instances share.
 */
package com.talneren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SyqDao {
	private static DBOpenHelper helper;
	private SQLiteDatabase db;
	private Context mContext;

	public SyqDao(Context mContext) {
		this.mContext = mContext;
		helper = new DBOpenHelper(this.mContext);
	}

	public long insertValue(String table, ContentValues values) {
		db = helper.getWritableDatabase();
		// Returns the new row id, or -1 if the insert fails.
		return db.insert(table, null, values);
	}

	public Cursor selectValueRaw(String sql, String selectionArgs[]) {
		db = helper.getReadableDatabase();
		// The caller owns the returned cursor and must close it.
		return db.rawQuery(sql, selectionArgs);
	}

	public Cursor selectValueQuery(String table, String[] columns,
			String selection, String[] selectionArgs, String orderBy) {
		db = helper.getReadableDatabase();
		return db.query(table, columns, selection, selectionArgs, null, null,
				orderBy);
	}

	public int updateValue(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		db = helper.getWritableDatabase();
		// Returns the number of rows changed. A null whereClause updates every row.
		return db.update(table, values, whereClause, whereArgs);
	}

	public int deleteValue(String table, String whereClause, String[] whereArgs) {
		db = helper.getWritableDatabase();
		// Returns the number of rows removed. A null whereClause deletes every row.
		return db.delete(table, whereClause, whereArgs);
	}
}
