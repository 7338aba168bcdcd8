/*
 * Serializable player profile, so it can travel inside an Intent or Bundle. Nickname, grade,
 * level, digest and cards_ids have setters for editing, while gameid and icon are read-only once
 * parsed. GameSearch holds a list of these.
 */
package com.obvetor.general.model.api.nav;

import java.io.Serializable;

/**
 * 玩家游戏资料：昵称、分区、等级、简介、游戏ID、头像卡牌id、喜欢的英雄卡牌id
 */
public class GameInfo implements Serializable {
	/**
	 * Fixed explicitly, so the serialized form does not depend on a computed default.
	 */
	private static final long serialVersionUID = 1L;
	private String nickname;
	private String grade;
	private String level;
	private String digest;
	private String gameid;
	private String icon;
	/**
	 * All the card ids are packed into one string rather than held as a list.
	 */
	private String cards_ids;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getGameid() {
		return gameid;
	}

	public String getIcon() {
		return icon;
	}

	public String getCards_ids() {
		return cards_ids;
	}

	public void setCards_ids(String cards_ids) {
		this.cards_ids = cards_ids;
	}

	@Override
	public String toString() {
		return "GameInfo [nickname=" + nickname + ", grade=" + grade
				+ ", level=" + level + ", digest=" + digest + ", gameid="
				+ gameid + ", icon=" + icon + ", cards_ids="
				+ cards_ids + "]";
	}

}
