/*
 * Describes one reply entry: the ids of the reply, its tweet and its referrer, plus content,
 * replies, creation time, floor and recommend values, all kept as strings. It also carries the
 * posting user, a nested reply object and a list of Picture objects. Every field starts null and
 * is filled only through the setters.
 */
package com.obvetor.general.model.api.Strongest_Card;

import com.obvetor.general.model.api.nav.Picture;

import java.util.List;

public class list
{
	private String		reply_id;
	private String		tweet_id;
	private String		referrer_id;
	private String		content;
	/**
	 * Kept as a String, so code that needs a number must parse it and handle text that does not
	 * parse.
	 */
	private String		replies;
	private String		create_time;
	/**
	 * The field's type and name share the spelling user; Java keeps type names and variable names
	 * apart, so this compiles.
	 */
	private user		user;
	private String		floor;
	private String		recommend;
	/**
	 * Same pattern as user: reply is both the type and the field name.
	 */
	private reply		reply;
	/**
	 * Reuses the Picture type from the nav package.
	 */
	private List<Picture> picture;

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

	public void setTweet_id(String tweet_id)
	{
		this.tweet_id = tweet_id;
	}

	public String getReferrer_id()
	{
		return referrer_id;
	}

	public void setReferrer_id(String referrer_id)
	{
		this.referrer_id = referrer_id;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getReplies()
	{
		return replies;
	}

	public void setReplies(String replies)
	{
		this.replies = replies;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}

	public user getUser()
	{
		return user;
	}

	public void setUser(user user)
	{
		this.user = user;
	}

	public reply getReply()
	{
		return reply;
	}

	public void setReply(reply reply)
	{
		this.reply = reply;
	}

	public List<Picture> getPicture()
	{
		return picture;
	}

	public void setPicture(List<Picture> picture)
	{
		this.picture = picture;
	}

	public String getFloor()
	{
		return floor;
	}

	public void setFloor(String floor)
	{
		this.floor = floor;
	}

	public String getRecommend()
	{
		return recommend;
	}

	public void setRecommend(String recommend)
	{
		this.recommend = recommend;
	}

	@Override
	public String toString()
	{
		// Nests user and reply through their own toString methods, and picture through
		// List.toString, so the output can be long.
		return "list [reply_id=" + reply_id + ", tweet_id=" + tweet_id + ", referrer_id=" + referrer_id + ", content=" + content + ", replies=" + replies + ", create_time=" + create_time + ", user="
				+ user + ", floor=" + floor + ", recommend=" + recommend + ", reply=" + reply + ", picture=" + picture + "]";
	}

}
