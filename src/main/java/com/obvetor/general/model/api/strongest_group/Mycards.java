/*
 * Holds one card of a strongest-group entry as two strings; only getters and toString are given,
 * no setters.
 */
package com.obvetor.general.model.api.strongest_group;

/**
 * 最强组合里的一张卡牌：头像和相框类型（1 空白，2 绿，3 蓝，4 红）
 */
public class Mycards {
	private String icon;
	private String type;

	public String getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "Mycards [icon=" + icon + ", type=" + type + "]";
	}
}
