/*
 * Holds a tag name and its pass id; neither field has a setter, and toString prints both.
 */
package com.obvetor.general.activity;

/**
 * 永生梦境的一个标签：名称和关卡id
 */
public class Yong {
	private String name;
	private int passid;

	public String getName() {
		return name;
	}

	public int getPassid() {
		return passid;
	}

	@Override
	public String toString() {
		return "Yong [name=" + name + ", passid=" + passid + "]";
	}
}
