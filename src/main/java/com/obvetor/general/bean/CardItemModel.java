/*
 * Maps a row of the cards_rec_items table through xUtils db annotations: a card id, title,
 * description, a gonglve text and ten numbered item slots. Each item setter also appends its value
 * to card_items when it is non-zero, so card_items collects the filled slots in the order the
 * setters ran. card_items and items have no @Column, so they live only in memory; items holds Item
 * objects set separately. The class is Serializable, so it can be passed whole between components.
 */
package com.obvetor.general.bean;

import com.obvetor.general.model.db.Item;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name="cards_rec_items")
public class CardItemModel implements Serializable{
	/**
	 * Fixed serial version, so serialized instances stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primary key of the table row.
	 */
	@Id
	private int id;
	@Column(column="card_id")
	private int card_id;
	@Column(column="title")
	private String title;
	@Column(column="description")
	private String description;
	@Column(column="item1")
	private int item1;
	@Column(column="item2")
	private int item2;
	@Column(column="item3")
	private int item3;
	@Column(column="item4")
	private int item4;
	@Column(column="item5")
	private int item5;
	@Column(column="item6")
	private int item6;
	@Column(column="item7")
	private int item7;
	@Column(column="item8")
	private int item8;
	@Column(column="item9")
	private int item9;
	@Column(column="item10")
	private int item10;
	@Column(column="gonglve")
	private String gonglve;
	
	/**
	 * Starts empty and grows only through the item setters; for example setItem1(12), setItem2(0),
	 * setItem3(7) leaves [12, 7]. Calling a setter twice appends its value twice.
	 */
	private List<Integer> card_items = new ArrayList<Integer>();
	/**
	 * Not filled by the item setters; stays null until setItems is called.
	 */
	private List<Item> items;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCard_id() {
		return card_id;
	}
	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getItem1() {
		return item1;
	}
	public void setItem1(int item1) {
		// Zero marks an empty slot: it is stored in the field but not added to card_items, and the
		// same rule holds in every item setter.
		if (item1!=0) {
			card_items.add(item1);
		}
		this.item1 = item1;
	}
	public int getItem2() {
		return item2;
	}
	public void setItem2(int item2) {
		if (item2!=0) {
			card_items.add(item2);
		}
		this.item2 = item2;
	}
	public int getItem3() {
		return item3;
	}
	public void setItem3(int item3) {
		if (item3!=0) {
			card_items.add(item3);
		}
		this.item3 = item3;
	}
	public int getItem4() {
		return item4;
	}
	public void setItem4(int item4) {
		if (item4!=0) {
			card_items.add(item4);
		}
		this.item4 = item4;
	}
	public int getItem5() {
		return item5;
	}
	public void setItem5(int item5) {
		if (item5!=0) {
			card_items.add(item5);
		}
		this.item5 = item5;
	}
	public int getItem6() {
		return item6;
	}
	public void setItem6(int item6) {
		if (item6!=0) {
			card_items.add(item6);
		}
		this.item6 = item6;
	}
	public List<Integer> getCard_items() {
		return card_items;
	}
	/**
	 * Replaces the list outright; item setters called afterwards append to the list given here.
	 */
	public void setCard_items(List<Integer> card_items) {
		this.card_items = card_items;
	}
	
	public int getItem7() {
		return item7;
	}
	public void setItem7(int item7) {
		if (item7!=0) {
			card_items.add(item7);
		}
		this.item7 = item7;
	}
	public int getItem8() {
		return item8;
	}
	public void setItem8(int item8) {
		if (item8!=0) {
			card_items.add(item8);
		}
		this.item8 = item8;
	}
	public int getItem9() {
		return item9;
	}
	public void setItem9(int item9) {
		if (item9!=0) {
			card_items.add(item9);
		}
		this.item9 = item9;
	}
	public int getItem10() {
		return item10;
	}
	public void setItem10(int item10) {
		if (item10!=0) {
			card_items.add(item10);
		}
		this.item10 = item10;
	}
	public List<Item> getItems() {
		return items;
	}
	public void setItems(List<Item> items) {
		this.items = items;
	}
	public String getGonglve() {
		return gonglve;
	}
	public void setGonglve(String gonglve) {
		this.gonglve = gonglve;
	}
	/**
	 * Prints both lists before the columns, for logging.
	 */
	@Override
	public String toString() {
		return "CardItemModel [card_items=" + card_items + ", items=" + items
				+ ", id=" + id + ", card_id=" + card_id + ", title=" + title
				+ ", description=" + description + ", item1=" + item1
				+ ", item2=" + item2 + ", item3=" + item3 + ", item4=" + item4
				+ ", item5=" + item5 + ", item6=" + item6 + ", item7=" + item7
				+ ", item8=" + item8 + ", item9=" + item9 + ", item10="
				+ item10 + ", gonglve=" + gonglve + "]";
	}
	
}
