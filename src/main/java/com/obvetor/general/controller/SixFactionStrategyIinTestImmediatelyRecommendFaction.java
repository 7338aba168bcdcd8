/*
 * Shows the faction recommended for a test answer. answer_id comes from the intent, and initData
 * sends it to the recommendation endpoint in the background, parsing the reply as GetSchools.
 * onPostExecute keeps the first result in school, fills in the name and icon, and makes the open
 * button visible only when that school has a URL. The open button starts WebviewActivity with the
 * school's name as title and its URL.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obvetor.general.bean.GetSchools;
import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.xvrong.R;

/**
 * 流派测试的结果：按最后一题的答案（answer_id）向服务器要推荐的流派，可打开它的攻略
 */
public class SixFactionStrategyIinTestImmediatelyRecommendFaction extends MyBaseActivity {

	@ViewInject(R.id.recommend_faction_back)
	private ImageView back;
	@ViewInject(R.id.recommend_faction_icon)
	private ImageView icon;
	@ViewInject(R.id.recommend_faction_name)
	private TextView name_tv;
	@ViewInject(R.id.recommend_faction_open)
	private Button open;

	private String answer_id;
	/** 推荐的流派（回应的 result 里的第一个） **/
	private GetSchools.Sresult school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_six_faction_recommend);
		ViewUtils.inject(this);
		answer_id = getIntent().getStringExtra("answer_id");
		initView();
		initData();
	}

	@Override
	public void initView() {
		back.setOnClickListener(this);
		open.setOnClickListener(this);
	}

	@Override
	public void initData() {
		new MyHttpTask<Object>() {
			protected Object doInBackground(Object... params) {
				try {
					// Any failure in the request or in parsing returns null, which the main thread
					// reports as a network error.
					return GsonTools.changeGsonToBean(GetJsonFromNet.getIssueJson(
							"http://api.host.example/api/get_school_recommend", answer_id, -1).readString(),
							GetSchools.class);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			protected void onPostExecute(Object result) {
				if (result == null) {
					showToast("网络异常,请检查网络后重试");
					return;
				}
				GetSchools schools = (GetSchools) result;
				// A positive code shows the server message but does not stop processing; any
				// results are still displayed.
				if (schools.getCode() > 0) {
					showToast(schools.getMsg());
				}
				// A missing or empty result leaves the name, icon and button as they were.
				if (schools.getResult() != null && schools.getResult().size() > 0) {
					school = schools.getResult().get(0);
					name_tv.setText(school.getSchool_name());
					imageLoader.displayImage(school.getSchool_icon(), icon, options);
					if (!TextUtils.isEmpty(school.getUrl())) {
						// Made visible only once school is set and has a page to open; onClick
						// reads both the name and the url from school.
						open.setVisibility(View.VISIBLE);
					}
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommend_faction_back:
			finish();
			break;
		case R.id.recommend_faction_open:
			Intent i = new Intent(this, WebviewActivity.class);
			i.putExtra("title", school.getSchool_name());
			i.putExtra("url", school.getUrl());
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
