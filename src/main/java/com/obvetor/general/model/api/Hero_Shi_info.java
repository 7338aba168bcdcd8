/*
 * JSON model of one entry: a name plus a map from difficulty key to id string, both read-only.
 */
package com.obvetor.general.model.api;

import java.util.Map;

/**
 * 英雄试炼的一个副本：名称和各难度对应的攻略id（按难度顺序）
 */
public class Hero_Shi_info {
	private String name;
	/**
	 * Null when the response omits it; callers must check before iterating.
	 */
	private Map<String, String> difficulty;

	public String getName() {
		return name;
	}

	public Map<String, String> getDifficulty() {
		return difficulty;
	}

	@Override
	public String toString() {
		return "Hero_Shi_info [name=" + name + ", difficulty=" + difficulty + "]";
	}
}
