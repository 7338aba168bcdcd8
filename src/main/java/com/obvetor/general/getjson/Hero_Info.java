/*
 * JSON model holding one encoded HTML body, read only through getHtml.
 */
package com.obvetor.general.getjson;

/**
 * 英雄榜详情：加密的HTML（JieMi.show 解开）
 */
public class Hero_Info {
	private String html;

	public String getHtml() {
		return html;
	}
}
