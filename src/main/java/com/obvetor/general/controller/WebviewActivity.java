/*
 * Hosts a WebviewFragment below a title bar with a back button. The title comes from the "title"
 * extra. The fragment is built for the "url" extra, receives the title, "isfrist" and an optional
 * "tag", and is added to the frame layout.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.obvetor.general.fragment.WebviewFragment;
import com.obvetor.xvrong.R;

/**
 * 网页：标题栏（返回、标题）下放 WebviewFragment(url)，网页和它的评论栏都在 fragment 里。
 * extras：title、url；isfrist 和 tag 交给 fragment。target 由打开它的页面设置，表示从哪里打开
 * （1 最强组合、2 英雄攻略、3 攻略搜索、4 菜单、广告和我的收藏）。
 */
public class WebviewActivity extends MyBaseActivity {
	/**
	 * Static, so a value a caller sets stays until another caller overwrites it.
	 */
	public static int target;

	private WebviewFragment webviewFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_webview);
		initView();
		initData();
	}

	@Override
	public void initView() {
		findViewById(R.id.tz_activity_goback).setOnClickListener(this);
		((TextView) findViewById(R.id.tz_activity_title)).setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void initData() {
		webviewFragment = new WebviewFragment(getIntent().getStringExtra("url"));
		webviewFragment.title = getIntent().getStringExtra("title");
		// The extra key is spelled "isfrist" while the fragment field is isfirst, so callers must
		// use the key's spelling.
		webviewFragment.isfirst = getIntent().getStringExtra("isfrist");
		// Overwrites the fragment's tag only when the extra is present; otherwise the fragment
		// keeps its own value.
		if (getIntent().getStringExtra("tag") != null) {
			webviewFragment.tag = getIntent().getStringExtra("tag");
		}
		// A new fragment is added on each onCreate.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.tz_activity_webview_fl, webviewFragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tz_activity_goback) {
			finish();
		}
	}

	/**
	 * 网页的 WebChromeClient
	 */
	public class myWebChromeClient extends WebChromeClient {
	}
}
