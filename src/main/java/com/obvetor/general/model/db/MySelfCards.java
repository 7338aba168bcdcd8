package com.obvetor.general.model.db;

/**
 * 自己拥有的英雄（pref mySelfCard 的值）
 */
public class MySelfCards {
}
