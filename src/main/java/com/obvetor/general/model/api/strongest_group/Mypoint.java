/*
 * Holds one point's text and its type code, both as strings; only the getters and a toString
 * printing both fields read them.
 */
package com.obvetor.general.model.api.strongest_group;

/**
 * 最强组合的一条要点：type 1 为优点（勾），2 为缺点（叉）
 */
public class Mypoint {
	private String string;
	private String type;

	public String getString() {
		return string;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "Mypoint [string=" + string + ", type=" + type + "]";
	}
}
