/*
 * List of schools as returned by the server, with a status code and message; the same shape also
 * carries the school recommended at the end of the test.
 */
package com.obvetor.general.bean;

import java.util.List;

/**
 * 流派列表（api/get_schools），也是测试结束时推荐的流派
 */
public class GetSchools {
	private int code;
	private String msg;
	/**
	 * Each entry's url points to that school's strategy page.
	 */
	private List<Sresult> result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Sresult> getResult() {
		return result;
	}

	/**
	 * 一个流派：图标、名称和攻略页
	 */
	public static class Sresult {
		private String school_icon;
		private String school_name;
		private String url;

		public String getSchool_icon() {
			return school_icon;
		}

		public String getSchool_name() {
			return school_name;
		}

		public String getUrl() {
			return url;
		}
	}
}
