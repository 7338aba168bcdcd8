/*
 * Row object for the item table, mapped by the xUtils annotations: each @Column names the column a
 * field is read from, and @Id marks the key. color and type stay plain int codes, and enchant and
 * effect stay raw strings for callers to split. toString prints only a few fields.
 */
package com.obvetor.general.model.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 装备（item表的一行），由Equipmen_Dao填充
 * 
 * color为阶数（1一阶 ... 5五阶）；type为类型（1武器 2头盔 3铠甲 4护手 5鞋子 6饰品 7法器）；
 * 表的exclusive列为1时是专属装备（只用于where片段，不读进来）；enchant为附魔属性，多条用“、”隔开，每条形如“名称(数值)”；
 * effect为效果，多条用“、”隔开
 */
@Table(name = "item")
public class Item {
	@Id
	private int id;
	@Column(column = "name")
	private String name;
	@Column(column = "icon")
	private String icon;
	@Column(column = "price")
	private int price;
	@Column(column = "minGrade")
	private int minGrade;
	@Column(column = "enchant")
	private String enchant;
	@Column(column = "effect")
	private String effect;
	@Column(column = "color")
	private int color;
	@Column(column = "type")
	private int type;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getMinGrade() {
		return minGrade;
	}

	public void setMinGrade(int minGrade) {
		this.minGrade = minGrade;
	}

	public String getEnchant() {
		return enchant;
	}

	public void setEnchant(String enchant) {
		this.enchant = enchant;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Only id, name, color and type appear here; price, minGrade, icon, enchant and effect are
	 * left out of the text.
	 */
	@Override
	public String toString() {
		return "Item [id=" + id + ", name=" + name + ", color=" + color + ", type=" + type + "]";
	}
}
