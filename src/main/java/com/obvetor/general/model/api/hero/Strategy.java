/*
 * JSON model of one strategy article: title, url, date and tag, all strings with read-only
 * getters; it has the same fields as Search_World.result but is a separate type.
 */
package com.obvetor.general.model.api.hero;

/**
 * 一篇英雄攻略：标题、网页地址、日期和标签（心得、视频、新手、英雄、活动，其他为公告）
 */
public class Strategy {
	private String title;
	private String url;
	private String date;
	private String tag;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public String toString() {
		return "Strategy [title=" + title + ", url=" + url + ", date=" + date + ", tag=" + tag + "]";
	}
}
