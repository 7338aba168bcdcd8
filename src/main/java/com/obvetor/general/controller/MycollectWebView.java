/*
 * Loads page 1 of the current user's favorites with an asynchronous xUtils POST, parses the JSON
 * reply into a CollectModel with GsonTools, and lists its results. The list field is shared:
 * onSuccess replaces it with the parsed results and gives it to the adapter, and the item click
 * listener reads titles and URLs from it to open WebviewActivity. A progress bar appears while the
 * reply downloads, and xUtils' @OnClick injection binds the back button.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.obvetor.general.adapter.MyCollectAdapter;
import com.obvetor.general.model.api.nav.CollectModel;
import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MycollectWebView extends MyBaseActivity {
	
	@ViewInject(R.id.collect_progressbar)
	private ProgressBar collect_progressbar;
	
	@ViewInject(R.id.collect_list)
	private ListView collectList;

	/**
	 * Empty until the reply arrives, so the list shows no rows to click before then.
	 */
	List<CollectResultModel> list = new ArrayList<CollectResultModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_about_activity_mycollect);
		ViewUtils.inject(this);
		
		User user = User.getInstance();
		
		HttpUtils http = new HttpUtils(1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",user.getUser_id());
		params.addBodyParameter("page","1");
		
		// xUtils delivers these callbacks later on the UI thread, so the click listener set below
		// is already in place before rows appear.
		http.send(HttpRequest.HttpMethod.POST, "http://collect.example/api/favorite_list", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
			
				String result = responseInfo.result;
				 
				Log.i("One", "MyCollect Result:"+result);
				 if(result != null){
					 CollectModel collectModel = GsonTools.changeGsonToBean(result, CollectModel.class);
					 
					 // Reassigning list keeps the adapter and the click listener reading the same
					 // rows.
					 list = collectModel.getResult();
					 
					 collectList.setAdapter(new MyCollectAdapter(getApplicationContext(), list));
				 }
				  
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
				
				// For example, 512 of 1024 bytes gives 50; incrementProgressBy adds that amount to
				// the bar's current value on each callback.
				int progress = (int) ((100*current)/total);  
				
				collect_progressbar.setVisibility(View.VISIBLE);
				collect_progressbar.incrementProgressBy(progress);
			}

			// A failed request leaves the list empty and shows no message.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		
		
		collectList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(MycollectWebView.this,WebviewActivity.class);
				// Positions index list directly, matching the adapter's rows.
				i.putExtra("title", list.get(position).getTitle());
				i.putExtra("url", list.get(position).getUrl());
				// Static field set before the start, so WebviewActivity can read it.
				WebviewActivity.target = 4;
				startActivity(i);
			}
		});
		
	}

	@OnClick(R.id.collect_back)
	public void collect_back(View view){
		finish();
	}
	
	/**
	 * All setup happens in onCreate, so these base-class hooks stay empty.
	 */
	@Override
	public void initView() {
		
		
	}

	@Override
	public void initData() {
		
		
	}

	@Override
	public void onClick(View v) {
		
		
	}

}
