/*
 * Creates and versions the "268education.db" SQLite database at version 3. A fresh install runs
 * onCreate, which builds the data and dataed tables with identical columns, plus two tables from
 * the Const SQL strings. An existing database below version 3 runs onUpgrade, which adds a
 * parentName column to downloadinfo.
 */
package com.talneren.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talneren.util.Const;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "268education.db";
	private static final int VERSION = 3;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table data(_id integer primary key autoincrement,"
				+ "id varchar(100)," + "currentPage varchar(10),"
				+ "teacherName varchar(50)," + "sellName varchar(100),"
				+ "imagepath varchar(50)," + "videourl varchar(50),"
				+ "progress integer," + "videoId integer)");

		db.execSQL("create table dataed(_id integer primary key autoincrement,"
				+ "id varchar(100)," + "currentPage varchar(10),"
				+ "teacherName varchar(50)," + "sellName varchar(100),"
				+ "imagepath varchar(50)," + "videourl varchar(50),"
				+ "progress integer," + "videoId integer)");
		db.execSQL(Const.sql);
		db.execSQL(Const.videoPositionSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The switch is on the target version, so going from either 1 or 2 to 3 runs the same
		// ALTER. "VERCHAR" contains "CHAR", so SQLite gives the column TEXT affinity.
		switch (newVersion) {
		case 3:
			String update1 = "ALTER TABLE downloadinfo ADD COLUMN parentName VERCHAR";
			db.execSQL(update1);
			break;
		}
	}

}
