package com.obvetor.general.controller;

import com.obvetor.general.model.db.MySelfCards;

import java.util.Map;

/**
 * 选择自己拥有的英雄
 */
public class IntelligentTeamEditActivity extends MyBaseActivity {
	public static Map<Integer, MySelfCards> mSelfCard;
	public static int TARGET = 0;

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(android.view.View v) {
	}
}
