/*
 * Holds a named card group: up to five card slots as strings, one Cards object and a list of
 * Cards. The slot getters turn empty text into null, so callers test only for null. setCardList
 * appends to an internal list rather than replacing it, and creates that list on its first call.
 */
package com.obvetor.general.bean;

import android.text.TextUtils;

import com.obvetor.general.model.db.Cards;

import java.util.ArrayList;
import java.util.List;

public class Cards_group {
	/**
	 * These fields are public as well as having accessors, so direct field access skips the
	 * empty-to-null handling of the getters.
	 */
	public String id;
	public Cards cards;
	public String card1;
	public String card2;
	public String card3;
	public String card4;
	public String card5;
	private String name;
	private String description;
	private List<Cards> cardList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Cards getCards() {
		return cards;
	}
	public void setCards(Cards cards) {
		this.cards = cards;
	}
	/**
	 * An empty or null slot reads as null; for example a card1 of "" gives null, and "12" gives
	 * "12".
	 */
	public String getCard1() {
		return TextUtils.isEmpty(card1)?null:card1;
	}
	public void setCard1(String card1) {
		this.card1 = card1;
	}
	public String getCard2() {
		return TextUtils.isEmpty(card2)?null:card2;
	}
	public void setCard2(String card2) {
		this.card2 = card2;
	}
	public String getCard3() {
		return TextUtils.isEmpty(card3)?null:card3;
	}
	public void setCard3(String card3) {
		this.card3 = card3;
	}
	public String getCard4() {
		return TextUtils.isEmpty(card4)?null:card4;
	}
	public void setCard4(String card4) {
		this.card4 = card4;
	}
	public String getCard5() {
		return TextUtils.isEmpty(card5)?null:card5;
	}
	public void setCard5(String card5) {
		this.card5 = card5;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Null until setCardList is first called.
	 */
	public List<Cards> getCardList() {
		return cardList;
	}
	/**
	 * Each call adds to what is already held; calls with [a] and then [b] leave [a, b]. A null
	 * argument makes addAll throw NullPointerException.
	 */
	public void setCardList(List<Cards> cardList) {
		if (this.cardList==null) {
			this.cardList = new ArrayList<Cards>();
		}
		this.cardList.addAll(cardList);
	}
	
	@Override
	public String toString() {
		return "cards_group [id=" + id + ", cards=" + cards + ", card1="
				+ card1 + ", card2=" + card2 + ", card3=" + card3 + ", card4="
				+ card4 + ", card5=" + card5 + ", name=" + name
				+ ", description=" + description + ", cardList=" + cardList
				+ "]";
	}
}
