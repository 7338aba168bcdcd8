package com.obvetor.general.model.db;

/**
 * 英雄进阶素材（cards_evoitem表的一行）
 */
public class Cards_evoitem {
}
