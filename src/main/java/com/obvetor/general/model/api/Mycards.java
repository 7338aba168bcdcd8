/*
 * Holds a response code, a message and a list of CommentCardsPost items.
 */
package com.obvetor.general.model.api;

import java.util.ArrayList;
import java.util.List;

public class Mycards
{

	public int						code;
	public String					message;
	private List<CommentCardsPost>	ret;

	{
		// The instance initializer runs before any constructor body, so a new object starts with
		// an empty list, and getRet returns null only after setRet(null).
		ret = new ArrayList<CommentCardsPost>();
	}

	public int getCode()
	{
		return code;
	}

	@Override
	public String toString()
	{
		return "Mycards [code=" + code + ", message=" + message + ", ret="
				+ ret + "]";
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public List<CommentCardsPost> getRet()
	{
		return ret;
	}

	public void setRet(List<CommentCardsPost> ret)
	{
		this.ret = ret;
	}

}
