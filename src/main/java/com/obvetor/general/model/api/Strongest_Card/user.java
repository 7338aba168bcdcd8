/*
 * JSON model of a commenter: icon and nickname, both read-only; Mylist2 embeds it as its user
 * field.
 */
package com.obvetor.general.model.api.Strongest_Card;

/**
 * 评论人：头像和昵称
 */
public class user
{
	private String	icon;
	private String	nickname;

	public String getIcon()
	{
		return icon;
	}

	public String getNickname()
	{
		return nickname;
	}

	@Override
	public String toString()
	{
		return "user [icon=" + icon + ", nickname=" + nickname + "]";
	}
}
