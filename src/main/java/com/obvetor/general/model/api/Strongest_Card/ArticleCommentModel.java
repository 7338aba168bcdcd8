/*
 * Comment-list response. result stays a string, so callers compare it with "true" instead of
 * testing a boolean. Data holds one page of entries of the type named list, together with its
 * Pager.
 */
package com.obvetor.general.model.api.Strongest_Card;

import com.obvetor.general.model.api.nav.Pager;

import java.util.List;

/**
 * 文章评论列表的返回。result 是 "true" 或 "false"。
 */
public class ArticleCommentModel
{
	private String	result;
	private Data	data;

	public String getResult()
	{
		return result;
	}

	public Data getData()
	{
		return data;
	}

	@Override
	public String toString()
	{
		return "ArticleCommentModel [result=" + result + ", data=" + data + "]";
	}

	/**
	 * 一页评论和分页信息
	 */
	public static class Data
	{
		/**
		 * Null when the response omits it; callers must check before iterating.
		 */
		private List<list>	list;
		private Pager		pager;

		public List<list> getList()
		{
			return list;
		}

		public Pager getPager()
		{
			return pager;
		}

		@Override
		public String toString()
		{
			return "Data [list=" + list + ", pager=" + pager + "]";
		}
	}
}
