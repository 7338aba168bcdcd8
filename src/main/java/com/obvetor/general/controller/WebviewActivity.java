package com.obvetor.general.controller;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页
 */
public class WebviewActivity extends MyBaseActivity {
	public static int target;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	public void initData() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(android.view.View v) {
	}

	/**
	 * 网页的 WebChromeClient
	 */
	public class myWebChromeClient extends WebChromeClient {
	}
}
