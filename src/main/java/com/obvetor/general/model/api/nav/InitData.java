/*
 * Serializable pair of choice lists, levels and grades, both lists of plain strings that serve as
 * the selectable values for grade and level.
 */
package com.obvetor.general.model.api.nav;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏资料的可选项：分区(grades)与等级(levels)，查询接口(s_init)与新增接口(a_init)都这样给出。
 */
public class InitData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> levels;
	private List<String> grades;

	public List<String> getLevels() {
		return levels;
	}

	public List<String> getGrades() {
		return grades;
	}

	@Override
	public String toString() {
		return "InitData [levels=" + levels + ", grades=" + grades + "]";
	}

}
