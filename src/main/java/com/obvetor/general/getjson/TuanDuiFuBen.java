/*
 * JSON model of one tab: a name, an update time kept as a string, and a page url, all read-only.
 */
package com.obvetor.general.getjson;

/**
 * 团队副本的一个标签（guild_group_new接口）：名称、更新时间（秒）、网页地址
 */
public class TuanDuiFuBen {
	private String name;
	private String updatetime;
	private String url;

	public String getName() {
		return name;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getUrl() {
		return url;
	}
}
