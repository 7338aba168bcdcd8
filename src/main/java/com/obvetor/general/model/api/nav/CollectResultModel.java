/*
 * JSON model of one saved article: title, date and url strings, all read-only.
 */
package com.obvetor.general.model.api.nav;

/**
 * 收藏的一篇文章
 */
public class CollectResultModel {
	private String title;
	private String date;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getUrl() {
		return url;
	}
}
