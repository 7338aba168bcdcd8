package com.obvetor.login.controller;

import android.content.SharedPreferences;

import com.obvetor.general.controller.MyBaseActivity;

/**
 * 登录
 */
public class Login_Activity_Main extends MyBaseActivity {
	public static SharedPreferences sp;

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
