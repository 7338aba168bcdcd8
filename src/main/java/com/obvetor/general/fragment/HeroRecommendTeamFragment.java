/*
 * Shows recommended teams in a list backed by RecommendTeamListViewAdapter, which is built from
 * the hosting activity and image-display options with no settings. The card-id constructor stores
 * the id only in a field, not in the arguments. A fragment the system recreates through the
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

import com.obvetor.general.adapter.RecommendTeamListViewAdapter;
import com.obvetor.general.model.db.Cards;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 英雄推荐(推荐团队)Fragment
 */
@SuppressLint("ValidFragment")
public class HeroRecommendTeamFragment extends Fragment implements
		View.OnClickListener {
	private View contactsLayout;
	private ListView recommendteam_listView;
	private RecommendTeamListViewAdapter recommendTeamListViewAdapter;
	private Cards myCars;
	private String id;
	private DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	}
	public HeroRecommendTeamFragment(){
	}
	  @SuppressLint("ValidFragment")
	public HeroRecommendTeamFragment(String cardid){
	  id = cardid;
	  
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Options built with no settings; the adapter below receives them for its images.
		options = new DisplayImageOptions.Builder().build();
		contactsLayout = inflater.inflate(
				R.layout.tz_activity_hero_detail_recommendteam, container,
				false);
        recommendteam_listView=(ListView) contactsLayout.findViewById(R.id.hero_detail_recommendteam_listview);
        // getActivity is non-null during onCreateView, because the fragment is attached to its
        // activity by then.
        recommendTeamListViewAdapter=new RecommendTeamListViewAdapter(getActivity(),options);
        recommendteam_listView.setAdapter(recommendTeamListViewAdapter);
   
		return contactsLayout;
	}

	@Override
	public void onClick(View arg0) {

	}

}
