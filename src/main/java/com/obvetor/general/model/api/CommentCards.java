/*
 * JSON model of one card comment: an int hero id plus title and content strings, all read-only,
 * with a toString that lists all three.
 */
package com.obvetor.general.model.api;

/**
 * 攻略页的卡牌点评（/api/CommentCards 返回的数组元素）：英雄id、名称、点评内容
 */
public class CommentCards {
	private int id;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "CommentCards [id=" + id + ", title=" + title + ", content=" + content + "]";
	}

}
