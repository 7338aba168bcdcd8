/*
 * Hero page with four swipeable tabs: details, strategy, recommended heroes and recommended teams.
 * The hero id comes from the intent extras and is passed to each tab's fragment. TITLES and the
 * fragment list are matched by index for the tab labels. initView must run before initData, which
 * fills the title and pager views that initView finds. The overlay and video container are
 * published as static fields during initView for use outside this class.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.fragment.HeroDetailsFragment;
import com.obvetor.general.fragment.HeroDetailsStrategyFragment;
import com.obvetor.general.fragment.HeroRecommendHeroFragment;
import com.obvetor.general.fragment.HeroRecommendTeamFragment;
import com.obvetor.xvrong.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄详情：详情、攻略、推荐英雄、推荐阵容四个标签页
 * 
 * extra id 为英雄id，英雄列表和装备详情传int，网页里的链接传String，两种都读；
 * hero_detalis_main_fl_bg 为弹出评论框时的半透明遮罩，details_video_rl 为技能视频的容器
 */
public class HeroDetailsMainActivity extends MyBaseActivity {
	/** 弹出评论框时的半透明遮罩 */
	public static View hero_detalis_main_fl_bg;
	/** 技能视频的容器 */
	public static ViewGroup details_video_rl;

	/**
	 * Tab labels indexed by page position, in the same order as the fragments added in initData.
	 */
	private static final String[] TITLES = { "英雄详情", "英雄攻略", "推荐英雄", "推荐阵容" };

	private String id;
	private ImageView goback;
	private TextView title_tv;
	private ViewPager pager;
	private TabPageIndicator indicator;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_hero_details_main);
		MyBaseActivity.name_menu = "英雄详情";
		// toString turns either extra type into text, so an int 12 and a string "12" both become
		// "12". trim removes stray spaces from links.
		id = getIntent().getExtras().get("id").toString().trim();
		initView();
		initData();
	}

	@Override
	public void initView() {
		goback = (ImageView) findViewById(R.id.tz_activity_hero_details_main_goback);
		title_tv = (TextView) findViewById(R.id.tz_activity_hero_details_main_title);
		// Reassigned on each creation, so the static fields point at the most recent instance's
		// views.
		hero_detalis_main_fl_bg = findViewById(R.id.hero_detalis_main_fl_bg);
		details_video_rl = (ViewGroup) findViewById(R.id.details_video_rl);
		pager = (ViewPager) findViewById(R.id.tz_activity_hero_details_main_pager);
		indicator = (TabPageIndicator) findViewById(R.id.tz_activity_hero_details_main_indicator);
		goback.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The header title is the hero's title from the card database, looked up by id.
		title_tv.setText(Cards_Dao.findCardsById(id).getTitle());
		fragments = new ArrayList<Fragment>();
		// The order here must stay in step with TITLES, because getPageTitle indexes that array by
		// position.
		fragments.add(new HeroDetailsFragment(id));
		fragments.add(new HeroDetailsStrategyFragment(id));
		fragments.add(new HeroRecommendHeroFragment(id));
		fragments.add(new HeroRecommendTeamFragment(id));
		pager.setAdapter(new DetailsPagerAdapter(getSupportFragmentManager()));
		// Attached after the adapter is set, because the indicator builds its tabs from the
		// adapter's page titles.
		indicator.setViewPager(pager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_activity_hero_details_main_goback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * FragmentPagerAdapter keeps all four fragment instances once created and only detaches their
	 * views when pages go off screen.
	 */
	class DetailsPagerAdapter extends FragmentPagerAdapter {
		public DetailsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			// The page count comes from the fragment list, so any page added there also needs a
			// title in TITLES.
			return fragments.size();
		}
	}
}
