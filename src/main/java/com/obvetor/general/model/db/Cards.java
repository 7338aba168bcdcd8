/*
 * Plain bean for one hero card: every field has a getter and setter, and no method checks or
 * derives anything. nenglis starts as an empty list, so reading it before any set gives an empty
 * list, while cardskills stays null until set. recStar and myClass are boxed types and may be
 * null.
 */
package com.obvetor.general.model.db;

import com.obvetor.general.model.api.hero.cards_skill;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄卡牌（cards表的一行），由Cards_Dao填充
 * 
 * cover为大图，icon为小图；myClass为职业（1战士 2坦克 3刺客 4法师 5射手 6辅助）；
 * source为获得途径，多条用全角分号“；”隔开；
 * nenglis为五项属性，顺序为：能量攻击、物理攻击、物理防御、能量防御、生命(HP)；
 * cardskills为技能（cards_skill表），由Cards_Dao.fillSkillByCardId填入
 */
public class Cards {
	private int id;
	private String title;
	private String cover;
	private String icon;
	private Float recStar;
	private String description;
	private Integer myClass;
	private String source;
	private String sourceUrl;
	private String evostr;
	/**
	 * Starts empty rather than null; setNenglis swaps in another list object, so a caller still
	 * holding the old list no longer sees the card's values.
	 */
	private List<String> nenglis = new ArrayList<String>();
	/**
	 * Null until setCardskills is called, so code that loops over it has to check first.
	 */
	private List<cards_skill> cardskills;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Boxed Float, so it can be null, and unboxing a null into a float throws
	 * NullPointerException.
	 */
	public Float getRecStar() {
		return recStar;
	}

	public void setRecStar(Float recStar) {
		this.recStar = recStar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getMyClass() {
		return myClass;
	}

	public void setMyClass(Integer myClass) {
		this.myClass = myClass;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getEvostr() {
		return evostr;
	}

	public void setEvostr(String evostr) {
		this.evostr = evostr;
	}

	public List<String> getNenglis() {
		return nenglis;
	}

	/**
	 * Stores the given list itself, not a copy; later changes made by the caller show through
	 * getNenglis.
	 */
	public void setNenglis(List<String> nenglis) {
		this.nenglis = nenglis;
	}

	public List<cards_skill> getCardskills() {
		return cardskills;
	}

	public void setCardskills(List<cards_skill> cardskills) {
		this.cardskills = cardskills;
	}

}
