// Stand-in for xUtils' class Selector, written from this app's callers.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A query for rows of one bean's table (its @Table name): conditions joined by "and", each
 * "column op ?" with its value bound, or (expr) a where-fragment taken as it is. The op "in"
 * takes a collection of values.
 */
public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> bindArgs = new ArrayList<Object>();
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		StringBuilder condition = new StringBuilder(columnName).append(' ').append(op).append(' ');
		if (value instanceof Collection) {
			String marks = "";
			for (Object v : (Collection<?>) value) {
				marks = marks.length() == 0 ? "?" : marks + ",?";
				bindArgs.add(v);
			}
			condition.append('(').append(marks).append(')');
		} else {
			condition.append('?');
			bindArgs.add(value);
		}
		return expr(condition.toString());
	}

	/** A where-fragment as it is, e.g. "exclusive=1". */
	public Selector expr(String expr) {
		where.append(where.length() == 0 ? " where (" : " and (").append(expr).append(')');
		return this;
	}

	public Selector orderBy(String columnName) {
		orderBy = columnName;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public SqlInfo toSqlInfo() {
		// An entity class without @Table makes this throw a NullPointerException in this stub;
		// xUtils instead falls back to the class name with its dots turned into underscores.
		String sql = "select * from " + entityType.getAnnotation(Table.class).name() + where
				+ (orderBy == null ? "" : " order by " + orderBy);
		return new SqlInfo(sql, bindArgs.toArray());
	}
}
