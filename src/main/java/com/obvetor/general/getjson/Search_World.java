/*
 * JSON model of one page of article results, filled from the response. total and end stay strings,
 * so callers compare end with "1" as text. Each article is a nested result item.
 */
package com.obvetor.general.getjson;

import java.util.List;

/**
 * 攻略搜索的一页结果（articleSearch接口），资讯的文章列表也是这个格式。
 * total 是结果总数，end 为 "1" 时已是最后一页。
 */
public class Search_World {
	/**
	 * Null when the response has no result array; InformationFragment checks for this before
	 * copying.
	 */
	private List<result> result;
	private String total;
	private String end;

	public List<result> getResult() {
		return result;
	}

	public String getTotal() {
		return total;
	}

	public String getEnd() {
		return end;
	}

	/**
	 * 一篇文章：标题、网页地址、日期和分类（心得、视频、新手、英雄、活动、公告）
	 */
	public static class result {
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
			return "result [title=" + title + ", url=" + url + ", date=" + date + ", tag=" + tag + "]";
		}
	}
}
