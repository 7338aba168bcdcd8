/*
 * JSON model of one hero class: a display value and a where string, both read-only.
 */
package com.obvetor.general.model.api.nav;

/**
 * 英雄分类（nav JSON的Class）
 */
public class Myclass {
	private String value;
	private String where;

	public String getValue() {
		return value;
	}

	public String getWhere() {
		return where;
	}
}
