package com.obvetor.general.model.api.nav;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏资料的可选项：分区与等级。查询接口(s_init)给出 grade，新增接口(a_init)给出 grades。
 */
public class InitData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> levels;
	private List<String> grade;
	private List<String> grades;

	public List<String> getLevels() {
		return levels;
	}

	public List<String> getGrade() {
		return grade;
	}

	public List<String> getGrades() {
		return grades;
	}

	@Override
	public String toString() {
		return "InitData [levels=" + levels + ", grade=" + grade + ", grades="
				+ grades + "]";
	}

}
