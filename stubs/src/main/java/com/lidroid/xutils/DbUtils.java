// Stand-in for xUtils' class DbUtils, written from this app's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
	private boolean debug;

	private DbUtils(File file) {
		this.file = file;
	}

	/** The database in file dbName (which may start with "/") of directory dbDir. */
	public static DbUtils create(Context context, String dbDir, String dbName) {
		// The context argument is not used here: the file is always dbDir/dbName, whereas xUtils
		// opens dbName through the context when dbDir is null.
		File file = new File(dbDir, dbName);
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

	/** Whether writes run inside a transaction: only queries are run here, so it changes nothing. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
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

	/** Runs a query with bound values; the caller closes the cursor. */
	public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
		if (debug) {
			Log.d(TAG, file.getName() + ": " + sqlInfo.getSql());
		}
		try {
			return database().rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
		} catch (SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	/**
	 * The rows the selector picks, each made into a bean of its type: every column of the row
	 * goes to the field of that column (its @Column name, else its own name) through the field's
	 * setter, in the row's column order. Columns without a field are left out.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> list = new ArrayList<T>();
		// A table that does not exist fails here with DbException, where xUtils' findAll returns
		// null.
		Cursor cursor = execQuery(selector.toSqlInfo());
		try {
			while (cursor.moveToNext()) {
				list.add((T) toBean(cursor, selector.getEntityType()));
			}
		} catch (Exception e) {
			throw new DbException(e.getMessage(), e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The first row the selector picks as a bean, or null when it picks none. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector);
		return list.isEmpty() ? null : list.get(0);
	}

	private static Object toBean(Cursor cursor, Class<?> type) throws Exception {
		Map<String, Field> fields = new HashMap<String, Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				String name = column != null ? column.column() : f.getName();
				if (!Modifier.isStatic(f.getModifiers()) && !fields.containsKey(name)) {
					fields.put(name, f);
				}
			}
		}
		Object bean = type.newInstance();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Field f = fields.get(cursor.getColumnName(i));
			Object value = f == null ? null : value(cursor, i, f.getType());
			if (value == null) {
				continue;
			}
			String setter = "set" + Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1);
			try {
				Method m = f.getDeclaringClass().getMethod(setter, f.getType());
				m.invoke(bean, value);
			} catch (NoSuchMethodException e) {
				f.setAccessible(true);
				f.set(bean, value);
			}
		}
		return bean;
	}

	/** The column's value as the field's type; null for SQL NULL or a type not kept in a column. */
	private static Object value(Cursor cursor, int i, Class<?> type) {
		if (cursor.isNull(i)) {
			return null;
		}
		if (type == String.class) {
			return cursor.getString(i);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(i) != 0;
		}
		// Other field types, such as Date or byte[], stay unset here, whereas xUtils converts them
		// through its column converters.
		return null;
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
