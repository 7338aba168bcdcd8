/*
 * Shows recommended hero lineups in a list backed by RecommendHeroListViewAdapter, which is built
 * from the hosting activity and image-display options with no settings. The card-id constructor
 * keeps the id only in a field, not in the arguments. A fragment the system recreates through the
 * no-argument constructor therefore has a null id.
 */
package com.obvetor.general.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvetor.general.adapter.RecommendHeroListViewAdapter;
import com.obvetor.general.model.db.Cards;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 英雄推荐(英雄不同阵容推荐)Fragment
 */
@SuppressLint("ValidFragment")
public class HeroRecommendHeroFragment extends Fragment implements
		View.OnClickListener {
	private View contactsLayout;
	private ListView recommendhero_listView;
	private RecommendHeroListViewAdapter recommendHeroListViewAdapter;
	private Cards myCars;
	private String id;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);

	}
	public HeroRecommendHeroFragment(){
	}
	  @SuppressLint("ValidFragment")
	public HeroRecommendHeroFragment(String cardid){
	  id = cardid;  	  
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Options built with no settings; they are passed to the adapter below for its images.
		options = new DisplayImageOptions.Builder().build();
		contactsLayout = inflater.inflate(
				R.layout.tz_activity_hero_details_recommendhero, container,
				false);
		recommendhero_listView=(ListView) contactsLayout.findViewById(R.id.tz_activity_hero_details_recommendhero_listView);
		// getActivity is non-null during onCreateView, because the fragment is attached to its
		// activity by then.
		recommendHeroListViewAdapter=new RecommendHeroListViewAdapter(getActivity(),options);
		recommendhero_listView.setAdapter(recommendHeroListViewAdapter);
		return contactsLayout;
	}

	@Override
	public void onClick(View arg0) {
	}
}
