/*
 * Opens or creates the SQLite database schedule.db at version 1 and creates its schedule table,
 * one row per dated entry holding a message, an icon and a color.
 */
package com.sellaren.mcal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataSQLiteOpenHelper extends SQLiteOpenHelper{
	
	
	private static final String DB_NAME = "schedule.db";
	private static final int DB_VERSION = 1;

	public DataSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlCreate = "CREATE TABLE IF NOT EXISTS schedule (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "year INTEGER NOT NULL,"
				+ "month INTEGER NOT NULL,"
				+ "day INTEGER NOT NULL,"
				+ "message TEXT NOT NULL,"
				+ "icon TEXT NOT NULL,"
				+ "color TEXT NOT NULL);";
		
        //スケジュール情報テーブル作成
		db.execSQL(sqlCreate); 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades do nothing, so raising DB_VERSION alone leaves the existing table unchanged.
		return;
	}
}
