/*
 * Plain holder pairing a card id with a fuwentag id and a srot value, plus its own id. All four
 * are boxed Integers, so a field never set reads as null rather than 0, and toString prints all
 * four for logging.
 */
package com.obvetor.general.bean;

public class Cards_fuwentag {
	/**
	 * Null until set, since it is a boxed Integer with no default.
	 */
	private Integer id;
	private Integer card_id;
	private Integer fuwentag_id;
	private Integer srot;
	public Cards_fuwentag() {
		super();
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getCard_id() {
		return card_id;
	}
	public void setCard_id(Integer card_id) {
		this.card_id = card_id;
	}
	public Integer getFuwentag_id() {
		return fuwentag_id;
	}
	public void setFuwentag_id(Integer fuwentag_id) {
		this.fuwentag_id = fuwentag_id;
	}
	
	public Integer getSrot() {
		return srot;
	}
	public void setSrot(Integer srot) {
		this.srot = srot;
	}

	@Override
	public String toString() {
		return "Cards_fuwentag [id=" + id + ", card_id=" + card_id
				+ ", fuwentag_id=" + fuwentag_id + ", srot=" + srot + "]";
	}
	
	
}
