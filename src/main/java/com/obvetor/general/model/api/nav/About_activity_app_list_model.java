/*
 * JSON model of one app entry: image, title and url, all read-only, with no toString.
 */
package com.obvetor.general.model.api.nav;

/**
 * 用户中心“更多应用”的一项（getadv接口）
 */
public class About_activity_app_list_model {
	private String image;
	private String title;
	private String url;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
