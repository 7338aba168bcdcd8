/*
 * JSON model of a replied-to comment: the author's nickname and the content, both read-only and
 * printed together by toString.
 */
package com.obvetor.general.model.api.Strongest_Card;

/**
 * 被回复的评论：昵称和内容
 */
public class reply
{
	private String	nickname;
	private String	content;

	public String getNickname()
	{
		return nickname;
	}

	public String getContent()
	{
		return content;
	}

	@Override
	public String toString()
	{
		return "reply [nickname=" + nickname + ", content=" + content + "]";
	}
}
