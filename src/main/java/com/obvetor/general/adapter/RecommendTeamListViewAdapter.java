/*
 * List of every recommended team from the card database, shown with the same rows as
 * MyGroupLvAdapter.
 */
package com.obvetor.general.adapter;

import android.content.Context;

import com.obvetor.general.dao.Cards_Dao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 推荐阵容：数据库里的全部推荐战队（cards_group），每行和英雄详情里的战队一样（MyGroupLvAdapter）；
 * 英雄头像用MyGroupCardsGvAdapter自己的图片选项，options不用
 */
public class RecommendTeamListViewAdapter extends MyGroupLvAdapter {

	/**
	 * The database query runs at construction, on the caller's thread, and passes the list before
	 * the context as the parent expects.
	 */
	public RecommendTeamListViewAdapter(Context context, DisplayImageOptions options) {
		super(Cards_Dao.find_allHeroGroup(), context);
	}
}
