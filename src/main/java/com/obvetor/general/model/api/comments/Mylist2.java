/*
 * JSON model of one comment or reply. Counts and times arrive as strings, so callers must parse
 * good, bad, replies and create_time themselves, and the nested user supplies icon and nickname.
 * Setters exist only for reply_id, content, create_time and user, so only those fields can be
 * changed on a parsed entry.
 */
package com.obvetor.general.model.api.comments;

import com.obvetor.general.model.api.Strongest_Card.user;

/**
 * 辩论会的一条评论或回复。create_time 是秒数；type 1 支持 2 反对；good、bad 是赞和踩的票数。
 * reply 字段有时是数组有时是对象，不解析。
 */
public class Mylist2
{
	private String	reply_id;
	private String	tweet_id;
	private String	content;
	private String	type;
	/**
	 * A count of seconds kept as a string. java.util.Date takes milliseconds, so a value of "60"
	 * must become 60000 before it is passed in.
	 */
	private String	create_time;
	private String	good;
	private String	bad;
	private String	replies;
	private user	user;

	public String getReply_id()
	{
		return reply_id;
	}

	public void setReply_id(String reply_id)
	{
		this.reply_id = reply_id;
	}

	public String getTweet_id()
	{
		return tweet_id;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getType()
	{
		return type;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}

	public String getGood()
	{
		return good;
	}

	public String getBad()
	{
		return bad;
	}

	public String getReplies()
	{
		return replies;
	}

	public user getUser()
	{
		return user;
	}

	public void setUser(user user)
	{
		this.user = user;
	}

	@Override
	public String toString()
	{
		return "Mylist2 [reply_id=" + reply_id + ", tweet_id=" + tweet_id + ", content=" + content + ", type=" + type + ", create_time=" + create_time + ", good=" + good + ", bad=" + bad
				+ ", replies=" + replies + ", user=" + user + "]";
	}
}
