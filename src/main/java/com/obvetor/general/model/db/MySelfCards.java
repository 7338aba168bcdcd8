/*
 * Smaller copy of a hero card: the Cards constructor takes five of its fields, and the no-argument
 * constructor leaves them all at their defaults.
 */
package com.obvetor.general.model.db;

/**
 * 自己拥有的英雄（pref mySelfCard 的值，以英雄id为键）：取自cards表的id、名称、小图、职业、推荐星级
 */
public class MySelfCards {
	private int id;
	private String title;
	private String icon;
	private Integer myClass;
	private Float recStar;

	public MySelfCards() {
	}

	/**
	 * Copies values at construction, so later changes to the Cards object are not reflected here.
	 */
	public MySelfCards(Cards card) {
		this.id = card.getId();
		this.title = card.getTitle();
		this.icon = card.getIcon();
		this.myClass = card.getMyClass();
		this.recStar = card.getRecStar();
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

}
