/*
 * Holds one rune's icon, used in a hero's rune cells.
 */
package com.obvetor.general.bean;

/**
 * 符文（英雄详情里的符文格子）
 */
public class Fuwentag {
	private String icon;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
