/*
 * Hosts the login pages as fragments in one container. onCreate sets the layout, then initData
 * clears the shared User's vcode and shows the page chosen by the intent's num extra. Fragments
 * call setTabSelection to move between pages. Each call replaces the current fragment without
 * adding a back-stack entry, so Back leaves the activity instead of returning to the previous
 * page.
 */
package com.obvetor.login.controller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.login.R;
import com.obvetor.login.fragment.Tz_Login_Fragment;
import com.obvetor.login.fragment.Tz_Reset_pass22_Fragment;
import com.obvetor.login.fragment.Tz_Reset_pass3_Fragment;
import com.obvetor.login.model.User;

/**
 * 登录。extra num选择打开的页面：0 登录，5 密保邮箱找回密码，12 修改密码
 */
public class Login_Activity_Main extends MyBaseActivity {
	public static SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_login_main);
		initView();
		initData();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// 每次进入都重新开始：上次找回密码留在User上的验证码不再有效，修改密码要走原密码校验
		User.getInstance().setVcode(null);
		setTabSelection(getIntent().getIntExtra("num", 0));
	}

	/**
	 * 切换页面：12 修改/重设密码，5 密保邮箱找回密码，其余（0、2）登录
	 */
	public void setTabSelection(int index) {
		Fragment fragment;
		// Any index other than 12 or 5 shows the login form, and so does an absent extra, which
		// defaults to 0.
		switch (index) {
		case 12:
			fragment = new Tz_Reset_pass3_Fragment();
			break;
		case 5:
			fragment = new Tz_Reset_pass22_Fragment();
			break;
		default:
			fragment = new Tz_Login_Fragment();
			break;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.tz_login_main_middle, fragment).commit();
	}

	@Override
	public void onClick(View v) {
	}
}
