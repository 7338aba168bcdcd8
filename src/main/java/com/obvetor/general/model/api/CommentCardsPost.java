/*
 * Card entry that is both sent and received. The three-argument constructor builds one to post,
 * and the empty constructor lets a parser fill it. Only id has a getter.
 */
package com.obvetor.general.model.api;

/**
 * 提交给服务器的一张卡牌：英雄id、星级、等级
 * （CommentCards 的 ids 参数是它的列表；mycards 的 ret 也是它的列表，服务器只存英雄id，星级和等级为0）
 */
public class CommentCardsPost {
	private int id;
	private int star;
	private int level;

	public CommentCardsPost() {
	}

	public CommentCardsPost(int id, int star, int level) {
		this.id = id;
		this.star = star;
		this.level = level;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "CommentCardsPost [id=" + id + ", star=" + star + ", level=" + level + "]";
	}

}
