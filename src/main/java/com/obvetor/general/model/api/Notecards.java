/*
 * Note-card query response. code and message are public fields with getters, and ret is a list of
 * the nested Card type, which Notedone and Notelist reuse.
 */
package com.obvetor.general.model.api;

import java.util.List;

/**
 * 按ids查询的笔记卡片（/api/notecards）：code为0表示成功，ret为卡片
 */
public class Notecards {
	public int code;
	public String message;
	/**
	 * Null when the response carries no ret array; callers must check it before iterating.
	 */
	private List<Card> ret;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Card> getRet() {
		return ret;
	}

	@Override
	public String toString() {
		return "Notecards [code=" + code + ", message=" + message + ", ret=" + ret + "]";
	}

	/**
	 * 一张笔记卡片：id、标题、内容
	 */
	public static class Card {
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
			return "Card [id=" + id + ", title=" + title + ", content=" + content + "]";
		}
	}

}
