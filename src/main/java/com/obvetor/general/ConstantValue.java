/*
 * Holds the absolute path of the card database, set once at application start.
 */
package com.obvetor.general;

public class ConstantValue {
	/**
	 * 卡牌数据库文件（files/cards.sqlite），由BaseApplication设置
	 */
	public static String CARDS_DB_SAVE_DIR;
}
