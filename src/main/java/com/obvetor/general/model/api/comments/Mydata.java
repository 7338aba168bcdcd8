/*
 * Latest-comments response: the Mysource topic with its counts, and a list of Mylist2 entries
 * commenting on it.
 */
package com.obvetor.general.model.api.comments;

import java.util.List;

/**
 * 最新评论：辩题和它的评论
 */
public class Mydata
{
	private Mysource		source;
	private List<Mylist2>	list;

	public Mysource getSource()
	{
		return source;
	}

	public List<Mylist2> getList()
	{
		return list;
	}

	@Override
	public String toString()
	{
		return "Mydata [source=" + source + ", list=" + list + "]";
	}
}
