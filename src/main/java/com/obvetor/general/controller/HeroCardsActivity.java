/*
 * Hosts one HeroCardsFragment per category from MainActivity.fromAnv.getClass1() in a ViewPager
 * with a tab indicator, and passes the search box text to the fragment on the current page. When a
 * "gameatype" extra other than -1 is given, it shows save and clear controls and a counter of
 * MyGameDataActivity.cardMap entries. The static fields title_like, sel_number_tv and
 * HeroCardsFragment.type carry state to the fragments. The adapter keeps listAct matched to the
 * fragments the pager actually shows and tracks the current page in mposition.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.general.MainActivity;
import com.obvetor.general.fragment.HeroCardsFragment;
import com.obvetor.general.model.api.nav.Myclass;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HeroCardsActivity extends MyBaseActivity implements View.OnClickListener{
	@ViewInject(R.id.tz_activity_goback)
	private ImageView goback;
	
	@ViewInject(R.id.tz_activity_iidown)
	public TextView save_gamecard_tv;
	
	@ViewInject(R.id.tz_activity_hero_clean_card_ids_rl)
	public RelativeLayout clean_card_ids_rl;
	
	@ViewInject(R.id.tz_activity_search_edit)
	public EditText search_edit;
	
	@ViewInject(R.id.tz_activity_hero_sel_cardid_number_tv)
	public static TextView sel_number_tv;
	
	public int gameatype;
	
	@ViewInject(R.id.tz_activity_search_image)
	public ImageView search_image;
	public List<HeroCardsFragment> listAct;
	private List<Myclass> myClasses;
	FragmentPagerAdapter adapter;
	ViewPager pager;
	TabPageIndicator indicator;
	  /**
	   * Stays -1 unless a "type" extra is present; it becomes the fragments' shared type.
	   */
	  int types=-1;
    public static String title_like="";
    private int mposition=0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_hero_details_cards);
		ViewUtils.inject(this);
		myClasses=MainActivity.fromAnv.getClass1();
		
		gameatype=getIntent().getIntExtra("gameatype", -1);
		Log.e("huang", "gameaddcard:"+gameatype);
		//此activity为title为name_menu里面的内容
		MyBaseActivity.name_menu = "英雄图鉴";
		listAct=new ArrayList<HeroCardsFragment>();
			if (getIntent().getExtras() != null&&getIntent().getExtras().get("type")!=null ) {
				String name = getIntent().getStringExtra("type");
				// Integer.valueOf throws NumberFormatException if the extra is not numeric.
				types = Integer.valueOf(name);
			}
		//数据
		if(myClasses!=null && myClasses.size()>0){
			for (int x = 0; x < myClasses.size(); x++) {
				HeroCardsFragment fragment = new HeroCardsFragment();
				fragment.act=this;
				fragment.place=myClasses.get(x).getWhere();
				// Static, so every pass writes the same value; in pick mode it is overwritten with
				// gameatype below.
				HeroCardsFragment.type=types;
				listAct.add(fragment);
			}
		}
		if(gameatype!=-1){
			MyGameDataActivity.cardMap.put("0", "0");//a saved profile seeds it too; the count leaves it out
			save_gamecard_tv.setVisibility(View.VISIBLE);
			clean_card_ids_rl.setVisibility(View.VISIBLE);
			save_gamecard_tv.setOnClickListener(this);
			  clean_card_ids_rl.setOnClickListener(this);
			  // For example, the seed plus three picked heroes gives a size of 4 and a displayed
			  // count of 3.
			  sel_number_tv.setText(String.valueOf((MyGameDataActivity.cardMap.size()-1)));
			HeroCardsFragment.type=gameatype;
		}
		adapter = new GoogleMusicAdapter(getSupportFragmentManager());
	     pager = (ViewPager)findViewById(R.id.tz_activity_hero_details_cards_pager);
	     pager.setAdapter(adapter);

	     indicator = (TabPageIndicator)findViewById(R.id.tz_activity_hero_details_cards_indicator);
	     indicator.setViewPager(pager);
			// Runs after the pager and indicator exist, because the text watcher uses both.
			initView();
	}

	
	
	
	@Override
	public void initView() {
		goback.setOnClickListener(this);
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>=1){
					title_like=s.toString();
					search_image.setImageDrawable(getResources().getDrawable(R.drawable.tz_activity_edit_search_clear));
				}else{
					title_like="";
					search_image.setImageDrawable(getResources().getDrawable(R.drawable.tz_activity_edit_search__action));
				}
				 // Re-binding the indicator at mposition keeps the current page selected while the
				 // adapter refreshes.
				 indicator.setViewPager(pager,mposition);
				listAct.get(mposition).searchWithlike(title_like);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		search_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_activity_goback:
		// Save simply closes the screen, since the picks are already held in the static cardMap.
		case R.id.tz_activity_iidown:
			finish();
			break;
		case R.id.tz_activity_search_image:
			// Clearing the text fires onTextChanged with an empty string, which resets the current
			// page's filter.
			search_edit.setText("");
			search_edit.invalidate();//重绘一下
			search_image.setImageDrawable(getResources().getDrawable(R.drawable.tz_activity_edit_search__action));
			break;
			case R.id.tz_activity_hero_clean_card_ids_rl:
				if(MyGameDataActivity.cardMap!=null && MyGameDataActivity.cardMap.size()>0){
					openDialog_clink("您真的要清空您选中的英雄吗？", this, listAct.get(mposition));
				}
				break;
		}
		
	}

	@Override
	public void initData() {
	}

	@Override
	public void onResume() {
		// title_like is static and shared, so on resume it is taken again from this screen's
		// search box.
		title_like=search_edit.getText().toString();
		super.onResume();
	}
	
	
	
	
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return listAct.get(position);
		}

		// A page that the fragment manager restored (after a rotation) takes the place of the
		// prebuilt one, so the search and the picks reach the page that is shown.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			HeroCardsFragment fragment = (HeroCardsFragment) super.instantiateItem(container, position);
			fragment.act = HeroCardsActivity.this;
			listAct.set(position, fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return myClasses.get(position).getValue();
		}
		
	        @Override
	        public void finishUpdate(ViewGroup container){
	        super.finishUpdate(container);
			if(mposition != pager.getCurrentItem()){
				mposition=pager.getCurrentItem();
				if(!TextUtils.isEmpty(title_like)){
					title_like="";
					search_edit.setText("");
				}
				Log.i("qiang","mposition："+mposition);
			}
	        }
		@Override
		public int getCount() {
			// With no categories the pager shows no pages.
			return myClasses == null ? 0 : myClasses.size();
		}
	}
	
}
