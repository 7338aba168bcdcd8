// Stand-in for xUtils' class DbUtils, written from this app's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A SQLite database file (android.database.sqlite), one instance per file. The file is opened,
 * and made if missing, at the first statement, not when the instance is made.
 */
public class DbUtils {

	private static final String TAG = "DbUtils";
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final File file;
	private SQLiteDatabase database;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(File file) {
		this.file = file;
	}

	/**
	 * The database in file dbName of directory dbDir (dbName may start with "/"); with no
	 * directory, the app's database directory.
	 */
	public static DbUtils create(Context context, String dbDir, String dbName) {
		File file = dbDir != null ? new File(dbDir, dbName) : context.getDatabasePath(dbName);
		String key = file.getAbsolutePath();
		synchronized (INSTANCES) {
			DbUtils db = INSTANCES.get(key);
			if (db == null) {
				db = new DbUtils(file);
				INSTANCES.put(key, db);
			}
			return db;
		}
	}

	/**
	 * Whether writes run inside a transaction. Only queries are run here (execQuery), so this is
	 * kept and nothing uses it yet.
	 */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** Whether each statement is logged. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** Runs a query; the caller closes the cursor. */
	public Cursor execQuery(String sql) throws DbException {
		if (debug) {
			Log.d(TAG, file.getName() + ": " + sql);
		}
		try {
			return database().rawQuery(sql, null);
		} catch (SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	private synchronized SQLiteDatabase database() {
		if (database == null || !database.isOpen()) {
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.isDirectory()) {
				dir.mkdirs();
			}
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		}
		return database;
	}
}
