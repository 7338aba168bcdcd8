/*
 * Plain holder for one skill row. Every field has a getter and a setter, so a loader can fill it
 * column by column; numeric columns are ints and text columns are strings.
 */
package com.obvetor.general.model.api.hero;

/**
 * 英雄的一个技能（cards_skill表的一行），由Cards_Dao.fillSkillByCardId填充
 * 
 * awake：0为普通技能，其他为大招；recstr：技能标签（“可选”时不显示）；
 * recorder：推荐的加点顺序（1~8，0为无）；displayorder：显示顺序；video：技能视频地址（空为没有）
 */
public class cards_skill {
	private int id;
	private int card_id;
	private String name;
	private String icon;
	/**
	 * Only 0 marks an ordinary skill; any other value, not just 1, counts as the ultimate.
	 */
	private int awake;
	private String recstr;
	private String desc;
	/**
	 * Recommended order from 1 to 8; 0 means no recommendation and must not be treated as first.
	 */
	private int recorder;
	/**
	 * Independent of recorder: a skill can be displayed third yet be recommended first.
	 */
	private int displayorder;
	private String video;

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

	public int getAwake() {
		return awake;
	}

	public void setAwake(int awake) {
		this.awake = awake;
	}

	public String getRecstr() {
		return recstr;
	}

	public void setRecstr(String recstr) {
		this.recstr = recstr;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getRecorder() {
		return recorder;
	}

	public void setRecorder(int recorder) {
		this.recorder = recorder;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	@Override
	public String toString() {
		// Leaves out icon, recstr and desc.
		return "cards_skill [id=" + id + ", card_id=" + card_id + ", name=" + name + ", awake=" + awake
				+ ", recorder=" + recorder + ", displayorder=" + displayorder + ", video=" + video + "]";
	}
}
