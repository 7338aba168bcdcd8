/*
 * JSON model of one sub-tab, holding a title and an encoded HTML body; toString prints only the
 * title.
 */
package com.obvetor.general.getjson;

/**
 * 英雄榜的一个子标签：标题和加密的HTML（JieMi.show 解开）
 */
public class Hero_Bang_Info {
	private String title;
	private String html;

	public String getTitle() {
		return title;
	}

	public String getHtml() {
		return html;
	}

	@Override
	public String toString() {
		return "Hero_Bang_Info [title=" + title + "]";
	}
}
