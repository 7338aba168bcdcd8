/*
 * JSON model of one article column: a display name and a url, both read-only.
 */
package com.obvetor.general.model.api.nav;

/**
 * 资讯栏目（nav JSON的Articles）
 */
public class MyArticles {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
