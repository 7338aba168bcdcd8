/*
 * JSON model of one banner ad: title, target url and image url, with read-only getters and a
 * toString that lists all three.
 */
package com.obvetor.general.model.ad;

/**
 * 资讯攻略顶部的广告（article_adv接口）
 */
public class Article_Adv {
	private String title;
	private String url;
	private String imgurl;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImgurl() {
		return imgurl;
	}

	@Override
	public String toString() {
		return "Article_Adv [title=" + title + ", url=" + url + ", imgurl=" + imgurl + "]";
	}
}
