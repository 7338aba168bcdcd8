package com.obvetor.general.model.api.Strongest_Card;

import com.obvetor.general.model.api.nav.Pager;

/**
 * 文章评论（client/comment接口）：data里的分页带评论总数
 */
public class ArticleCommentModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private Pager pager;

		public Pager getPager() {
			return pager;
		}
	}
}
