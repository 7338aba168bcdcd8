package com.obvetor.general.controller;

import android.view.View;

/**
 * 图片浏览。占位：翻页浏览由后续工作补上。
 */
public class ImagePagerActivity extends MyBaseActivity {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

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
