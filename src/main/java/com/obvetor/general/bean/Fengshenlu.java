/*
 * Maps a row of the fengshenlu table through xUtils db annotations: name, instanceid, costCon,
 * getExp, getMoney, type, glurl, icon, created_date and sort_order. Each column is named exactly
 * like its field. Instances come either from the no-argument constructor followed by setters, or
 * from the full constructor, which sets every field except sort_order. toString is for logging.
 */
package com.obvetor.general.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="fengshenlu")
public class Fengshenlu {
	/**
	 * Primary key of the table row, held as an int.
	 */
	@Id
	private int id;
	@Column(column="name")
	private String name;
	@Column(column="instanceid")
	private int instanceid;
	/**
	 * Like the other int columns, it reads as 0 when never set.
	 */
	@Column(column="costCon")
	private int costCon;
	@Column(column="getExp")
	private int getExp;
	@Column(column="getMoney")
	private int getMoney;
	@Column(column="type")
	private int type;
	@Column(column="glurl")
	private String glurl;
	@Column(column="icon")
	private String icon;
	@Column(column="created_date")
	private int created_date;
	/**
	 * The only column the full constructor does not set, so it stays 0 there until setSort_order
	 * is called.
	 */
	@Column(column="sort_order")
	private int sort_order;
	/**
	 * The no-argument constructor lets the db library create instances and fill them column by
	 * column.
	 */
	public Fengshenlu(){}
	
	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	/**
	 * Takes every column except sort_order, in table order.
	 */
	public Fengshenlu(int id, String name, int instanceid, int costCon,
			int getExp, int getMoney, int type, String glurl, String icon,
			int created_date) {
		super();
		this.id = id;
		this.name = name;
		this.instanceid = instanceid;
		this.costCon = costCon;
		this.getExp = getExp;
		this.getMoney = getMoney;
		this.type = type;
		this.glurl = glurl;
		this.icon = icon;
		this.created_date = created_date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(int instanceid) {
		this.instanceid = instanceid;
	}

	public int getCostCon() {
		return costCon;
	}

	public void setCostCon(int costCon) {
		this.costCon = costCon;
	}

	public int getGetExp() {
		return getExp;
	}

	public void setGetExp(int getExp) {
		this.getExp = getExp;
	}

	public int getGetMoney() {
		return getMoney;
	}

	public void setGetMoney(int getMoney) {
		this.getMoney = getMoney;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGlurl() {
		return glurl;
	}

	public void setGlurl(String glurl) {
		this.glurl = glurl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getCreated_date() {
		return created_date;
	}

	public void setCreated_date(int created_date) {
		this.created_date = created_date;
	}

	/**
	 * Leaves sort_order out of the printed text, so two records that differ only in order print
	 * the same.
	 */
	@Override
	public String toString() {
		return "Fengshenlu [id=" + id + ", name=" + name + ", instanceid="
				+ instanceid + ", costCon=" + costCon + ", getExp=" + getExp
				+ ", getMoney=" + getMoney + ", type=" + type + ", glurl="
				+ glurl + ", icon=" + icon + ", created_date=" + created_date
				+ "]";
	}
	
	
}
