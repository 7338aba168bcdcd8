package com.obvetor.general.controller;

/**
 * 智能组队
 */
public class IntelligentTeamActivity extends MyBaseActivity {
	public static boolean isLogin = false;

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
