/*
 * Reply-list response containing only a list of Mylist2 entries, the same type used for top-level
 * comments.
 */
package com.obvetor.general.model.api.comments;

import java.util.List;

/**
 * 一条评论的回复列表
 */
public class Mydata2
{
	private List<Mylist2> list;

	public List<Mylist2> getList()
	{
		return list;
	}

	@Override
	public String toString()
	{
		return "Mydata2 [list=" + list + "]";
	}
}
