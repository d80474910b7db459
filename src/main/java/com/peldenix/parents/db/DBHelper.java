/*
 * Opens parents.db and creates two tables with the same three text columns, one for school
 * searches and one for union searches. getDatabase chooses between a writable and a read-only
 * handle.
 */
package com.peldenix.parents.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库：学校搜索记录和联合搜索记录两张表（DatabaseUtil 使用）
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "parents.db";
	/**
	 * Raising this makes SQLite call onUpgrade, which changes nothing. Any schema change therefore
	 * needs code there too.
	 */
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_HISTORY (search_Id TEXT, search_Name TEXT, search_Image TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS UNION_SEARCH_HISTORY (search_Id TEXT, search_Name TEXT, search_Image TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第一版，没有需要升级的表
	}

	/** 获得数据库：writable 为 true 时可写，否则只读 */
	public SQLiteDatabase getDatabase(boolean writable) {
		// Both calls create the tables through onCreate the first time the file is opened.
		return writable ? getWritableDatabase() : getReadableDatabase();
	}
}
