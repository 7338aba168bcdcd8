/*
 * Process-wide singleton whose public card_id and type callers write and read directly; the last
 * write wins, and values stay until overwritten.
 */
package com.obvetor.general.utils;

/**
 * 选择英雄的结果：HeroCardsFragment在选择模式下点中一个英雄时记下它的id和选择类型
 */
public class CardsSelected_Instance {
	private static CardsSelected_Instance instance;

	public String card_id;
	public int type;

	private CardsSelected_Instance() {
	}

	public static synchronized CardsSelected_Instance getInstance() {
		if (instance == null) {
			instance = new CardsSelected_Instance();
		}
		return instance;
	}
}
