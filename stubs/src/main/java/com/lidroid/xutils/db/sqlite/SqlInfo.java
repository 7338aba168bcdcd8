// Stand-in for xUtils' class SqlInfo, written from this app's callers.
package com.lidroid.xutils.db.sqlite;

/** A statement and the values bound to its "?" marks, in order. */
public class SqlInfo {

	private final String sql;
	private final Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
	}

	public String getSql() {
		return sql;
	}

	/** The bound values as text (SQLite's column affinity turns them back into numbers). */
	public String[] getBindArgsAsStrArray() {
		String[] args = new String[bindArgs.length];
		for (int i = 0; i < bindArgs.length; i++) {
			args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
		}
		return args;
	}
}
