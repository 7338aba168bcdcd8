/*
 * Gives access to a local cards database of question and answer rows. One lazily created instance
 * holds a DbUtils handle, which init sets up and findDBCountTable uses. By contrast, exe_Sql,
 * lookupzhongwen and lookup do not use that handle; each opens the database at
 * ConstantValue.CARDS_DB_SAVE_DIR itself. The two lookups turn rows of the answer table into
 * Cards_model objects, either every match or one page of 20 rows, and also publish the result
 * through the static myCards.
 */
package com.obvetor.general.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obvetor.general.ConstantValue;
import com.obvetor.general.application.BaseApplication;
import com.obvetor.general.bean.Cards_model;
import com.obvetor.general.utils.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class BaseData {
	
	private static BaseData instance;
	private DbUtils db;
	/**
	 * Evaluated once, when the single instance is built, from BaseApplication.context, so that
	 * context must be set before the first getInstance call. init passes this value to DbUtils as
	 * the database directory.
	 */
	private  String path = AppUtils
			.getAppFilesDir(BaseApplication.context);
	
	public static BaseData getInstance() {
		if (instance == null) {
			instance = new BaseData();
		}
		return instance;

	}
	/**
	 * Must run before getDbUtils or findDBCountTable return a usable handle, because db is null
	 * until then. Calling it again replaces the handle.
	 */
	public void init(Context mContext) {
		db = DbUtils.create(mContext, path, "/cards.sqlite");
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	
	public DbUtils getDbUtils() {
		return db;
	}
	/**
	 * Opens the cards database directly, apart from the DbUtils handle, and runs a single
	 * statement. Returns false if the database cannot be opened or the statement fails.
	 */
	public boolean exe_Sql(String sql) {
		SQLiteDatabase m_sqLiteDatabase;
		try {
			m_sqLiteDatabase = SQLiteDatabase.openDatabase(
					ConstantValue.CARDS_DB_SAVE_DIR, null,
					SQLiteDatabase.OPEN_READWRITE);
			m_sqLiteDatabase.execSQL(sql);
			m_sqLiteDatabase.close();

		} catch (Exception mE) {
			Log.i("huangsql", "sqlbug:" + mE.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Reset to a fresh list at the start of each lookup or lookupzhongwen call, so it refers to
	 * the result of the most recent call. Because it is static, every reader shares it.
	 */
	public static List<Cards_model> myCards;

	/**
	 * Returns the rows whose question or pinyin contains the given text. If the database cannot be
	 * opened, the empty list is returned; exceptions thrown after the open succeeds propagate to
	 * the caller.
	 */
	public List<Cards_model> lookupzhongwen(String question, int num) {
		myCards = new ArrayList<Cards_model>();
		SQLiteDatabase m_sqLiteDatabase;
		Cursor m_sqLiteCursor;
		try {
			m_sqLiteDatabase = SQLiteDatabase.openDatabase(
					ConstantValue.CARDS_DB_SAVE_DIR, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception mE) {
			return myCards;
		}
		String sqlstr = null;
		// the search text is passed as bound arguments, not spliced into the SQL
		String[] likeArgs = new String[] { "%" + question + "%",
				"%" + question + "%" };
		// For example, num 3 gives limit 40,20, which is matches 41 to 60, and num 1 gives limit
		// 0,20.
		if (num == 0) {
			sqlstr = "select * from " + " answer where question like ?"
					+ " or pinyin like ?";
		} else {
			// page num (1-based) of 20 rows: limit <offset>,<count>
			sqlstr = "select * from " + " answer where question like ?"
					+ " or pinyin like ?"
					+ " limit " + ((num - 1) * 20) + "," + 20;
		}
		// Both placeholders get the same pattern. Only the surrounding % signs are added, so any %
		// or _ in question still acts as a LIKE wildcard.
		m_sqLiteCursor = m_sqLiteDatabase.rawQuery(sqlstr, likeArgs);
		Log.i("One", sqlstr + "AAAAAAA");
		while (m_sqLiteCursor.moveToNext()) {

			Cards_model mCard = new Cards_model();
			// The id column is read as text and parsed, so a non-numeric id throws
			// NumberFormatException and ends the call.
			mCard.setId(Integer.valueOf(m_sqLiteCursor.getString(m_sqLiteCursor.getColumnIndex("id"))));
			mCard.setAnswer(m_sqLiteCursor.getString(m_sqLiteCursor.getColumnIndex("answer")));
			mCard.setPinyin(m_sqLiteCursor.getString(m_sqLiteCursor.getColumnIndex("pinyin")));
			mCard.setQuestion(m_sqLiteCursor.getString(m_sqLiteCursor.getColumnIndex("question")));
			myCards.add(mCard);
		}
		
		m_sqLiteCursor.close();
		m_sqLiteDatabase.close();
		return myCards;
	}
	
	
	/**
	 * Uses the same row mapping as lookupzhongwen but applies no filter: num 0 reads the whole
	 * answer table, and num 2 reads limit 20,20.
	 */
	public List<Cards_model> lookup(int num) {
		myCards = new ArrayList<Cards_model>();
		SQLiteDatabase m_sqLiteDatabase;
		Cursor m_sqLiteCursor;
		try {
			m_sqLiteDatabase = SQLiteDatabase.openDatabase(
					ConstantValue.CARDS_DB_SAVE_DIR, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception mE) {
			Log.i("huangsql", "sqlbug:" + mE.getMessage());
			return myCards;
		}

		if (num == 0) {
			m_sqLiteCursor = m_sqLiteDatabase.rawQuery("select * from "
					+ " answer", null);
		} else {
			// page num (1-based) of 20 rows: limit <offset>,<count>
			m_sqLiteCursor = m_sqLiteDatabase.rawQuery("select * from "
					+ " answer" + " limit " + ((num - 1) * 20) + ","
					+ 20, null);
		}
		m_sqLiteCursor.getCount();
		while (m_sqLiteCursor.moveToNext()) {
			Cards_model mCard = new Cards_model();
			mCard.setId(Integer.valueOf(m_sqLiteCursor.getString(m_sqLiteCursor.getColumnIndex("id"))));
			mCard.setAnswer(m_sqLiteCursor.getString(m_sqLiteCursor.getColumnIndex("answer")));
			mCard.setPinyin(m_sqLiteCursor.getString(m_sqLiteCursor.getColumnIndex("pinyin")));
			mCard.setQuestion(m_sqLiteCursor.getString(m_sqLiteCursor.getColumnIndex("question")));
			myCards.add(mCard);
		}
		m_sqLiteCursor.close();
		m_sqLiteDatabase.close();
		return myCards;
	}
	
	/**
	 * Counts the tables in sqlite_master through the DbUtils handle. A DbException is printed and
	 * not rethrown.
	 */
	public void findDBCountTable(){
		String sql = "select count(*) from sqlite_master  where type='table'";
		try {

			Cursor c = db.execQuery(sql);
			c.getCount();
		
		} catch (DbException e) {
			e.printStackTrace();
		} 
	}


}
