/*
 * JSON model of a debate topic: id, title, and the supporting and opposing comment counts, all as
 * strings that must be parsed before any arithmetic.
 */
package com.obvetor.general.model.api.comments;

/**
 * 辩题：编号、题目，支持方和反对方的评论数
 */
public class Mysource
{
	private String	id;
	private String	title;
	private String	support;
	private String	against;

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSupport()
	{
		return support;
	}

	public String getAgainst()
	{
		return against;
	}

	@Override
	public String toString()
	{
		return "Mysource [id=" + id + ", title=" + title + ", support=" + support + ", against=" + against + "]";
	}
}
