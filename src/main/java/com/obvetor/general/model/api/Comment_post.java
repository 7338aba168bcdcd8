/*
 * Request parameters for the comment calls, all kept as strings. The five-argument constructor
 * fills the identity and paging fields. content, type, tweet_id, reply_id and id stay null until
 * their setters run, so each call sets only what it needs.
 */
package com.obvetor.general.model.api;

/**
 * 评论接口的请求参数
 */
public class Comment_post
{
	private String	user_id;
	private String	uuid;
	private String	referrer_id;
	private String	number;
	private String	page;
	private String	content;
	private String	type;
	private String	tweet_id;
	private String	reply_id;
	private String	id;

	/**
	 * Leaves every field null, for callers that supply all values through setters.
	 */
	public Comment_post()
	{
		super();
	}

	/**
	 * Sets only user_id, uuid, referrer_id, number and page. Every other field stays null, so a
	 * call that posts content or replies must set those fields afterwards.
	 */
	public Comment_post(String user_id, String uuid, String referrer_id, String number, String page)
	{
		super();
		this.user_id = user_id;
		this.uuid = uuid;
		this.referrer_id = referrer_id;
		this.number = number;
		this.page = page;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	public String getReferrer_id()
	{
		return referrer_id;
	}

	public void setReferrer_id(String referrer_id)
	{
		this.referrer_id = referrer_id;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getPage()
	{
		return page;
	}

	public void setPage(String page)
	{
		this.page = page;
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

	public void setType(String type)
	{
		this.type = type;
	}

	public String getTweet_id()
	{
		return tweet_id;
	}

	public void setTweet_id(String tweet_id)
	{
		this.tweet_id = tweet_id;
	}

	public String getReply_id()
	{
		return reply_id;
	}

	public void setReply_id(String reply_id)
	{
		this.reply_id = reply_id;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
}
