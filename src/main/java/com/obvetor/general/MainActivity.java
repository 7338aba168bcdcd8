/*
 * Entry screen with a two-page menu, plus two buttons that open the about page and the game-user
 * page. initData runs before initView, so the navigation JSON is parsed into the static fromAnv
 * before the pager and its fragments are created. Each page is a MainMenuFragment that receives
 * its index as a string.
 */
package com.obvetor.general;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvetor.general.controller.AboutActivity;
import com.obvetor.general.controller.GameUserActivity;
import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.general.fragment.MainMenuFragment;
import com.obvetor.general.model.api.nav.FromAnv;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.MyJsonTool;
import com.obvetor.xvrong.R;

/**
 * 主界面：两页菜单
 */
public class MainActivity extends MyBaseActivity {
	/**
	 * Parsed navigation data, shared through a static field and replaced each time this activity
	 * is created.
	 */
	public static FromAnv fromAnv;
	/**
	 * Kept as a string, starting at "0".
	 */
	public static String messageCount = "0";

	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_main);
		initData();
		initView();
	}

	@Override
	public void initView() {
		findViewById(R.id.tz_main_user_btn).setOnClickListener(this);
		findViewById(R.id.tz_main_player_btn).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.tz_main_viewpager);
		// getItem turns the position into a string, so page 0 gets "0" and page 1 gets "1".
		// getCount fixes the pager at exactly two pages.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return MainMenuFragment.newInstance(String.valueOf(position));
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}

	/**
	 * 读取导航数据 files/general/nav_json.txt
	 */
	@Override
	public void initData() {
		// Reads the text file under the app's files directory and maps it to FromAnv with Gson.
		fromAnv = GsonTools.changeGsonToBean(MyJsonTool.getString(getFilesDir() + "/general/nav_json.txt"),
				FromAnv.class);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this activity as their listener, so the view id chooses which screen
		// opens.
		switch (v.getId()) {
		case R.id.tz_main_user_btn:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.tz_main_player_btn:
			startActivity(new Intent(this, GameUserActivity.class));
			break;
		}
	}
}
