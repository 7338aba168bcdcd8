/*
 * Runs one SQL statement on the cards database file. exe_Sql opens the file read-write, executes
 * the statement and closes it. Any failure, whether a bad path or bad SQL, is only logged and
 * never reported to the caller.
 */
package com.obvetor.general.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obvetor.general.ConstantValue;

/**
 * 数据库升级：执行下载的sql语句
 */
public class Up_Sqldao {
	private static Up_Sqldao instance;

	public static Up_Sqldao getInstance() {
		if (instance == null) {
			instance = new Up_Sqldao();
		}
		return instance;
	}

	public static void exe_Sql(String sql) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(ConstantValue.CARDS_DB_SAVE_DIR, null,
					SQLiteDatabase.OPEN_READWRITE);
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {
			Log.i("Up_Sqldao", e.toString());
		}
	}
}
