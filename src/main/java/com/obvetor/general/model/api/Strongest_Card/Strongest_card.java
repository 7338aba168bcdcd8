/*
 * JSON model of one hero in the list: the card id kept as a string, plus title, icon and
 * description. toString prints only the id and title.
 */
package com.obvetor.general.model.api.Strongest_Card;

/**
 * 最强英雄列表的一项（api/strongest_card）
 */
public class Strongest_card {
	private String card_id;
	private String title;
	private String icon;
	private String description;

	public String getCard_id() {
		return card_id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "Strongest_card [card_id=" + card_id + ", title=" + title + "]";
	}
}
