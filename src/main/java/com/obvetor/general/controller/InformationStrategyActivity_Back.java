/*
 * Shows articles as tabs, one per entry in the cached nav JSON file, with a back button that
 * closes the screen. initData must fill list before the pager adapter is set, since page count,
 * titles and fragment URLs all come from it.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.obvetor.general.fragment.InformationFragment;
import com.obvetor.general.model.api.nav.FromAnv;
import com.obvetor.general.model.api.nav.MyArticles;
import com.obvetor.general.model.api.nav.Nav_List;
import com.obvetor.general.utils.MyJsonTool;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class InformationStrategyActivity_Back extends MyBaseActivity implements
		OnClickListener {

	private Nav_List nav_list;
	@ViewInject(R.id.tz_activity_goback)
	private ImageView goback;
	private String page = "0";
	List<MyArticles> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_information_strategy);
		ViewUtils.inject(this);
		list = new ArrayList<MyArticles>();
		// Runs before the adapter is made; if the cached file is missing or empty, list stays
		// empty and no tabs appear.
		initData();
		FragmentPagerAdapter adapter = new GoogleMusicAdapter(
				getSupportFragmentManager());


		ViewPager pager = (ViewPager) findViewById(R.id.tz_activity_information_strategy_pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tz_activity_information_strategy_indicator);
		indicator.setViewPager(pager);
		initView();

	}

	@Override
	public void initView() {
		// The activity is the click listener, and onClick tells views apart by id.
		goback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so any other id falls through and nothing happens.
		switch (v.getId()) {
		case R.id.tz_activity_goback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		String string = MyJsonTool.getString(this.getFilesDir()
				+ "/general/nav_json.txt");
		if (!TextUtils.isEmpty(string)) {
			Gson gson = new Gson();
			FromAnv fromJson = gson.fromJson(string, FromAnv.class);
			list = fromJson.getArticles();
			Log.i("InformationStrategyActivity", list.toString()+"***********");
		}
	}

	class GoogleMusicAdapter extends FragmentPagerAdapter {

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			InformationFragment m = new InformationFragment();
			
			// ViewPager only asks for positions below getCount, so the modulo leaves the index
			// unchanged and name and URL come from the same entry.
			return m.newInstance(list.get(position).getName(), list.get(
					position % list.size()).getUrl());

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getName();
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

}
