/*
 * Full-screen image viewer. It takes a serialized list of pictures and a starting index from the
 * intent, then builds one ImageDetailFragment per picture, starting at the given index. A
 * state-saving pager adapter is used, so off-screen pages release their fragments, which keeps
 * memory low in long galleries.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.general.photoview.ImageDetailFragment;
import com.obvetor.xvrong.R;

import java.util.List;

/**
 * 图片浏览：一页一张图（ImageDetailFragment），从 image_index 那张开始
 */
public class ImagePagerActivity extends MyBaseActivity {
	/**
	 * Extra keys for callers: the starting index, and the picture list as a Serializable.
	 */
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private ViewPager mPager;
	private List<Picture> urls;
	private int pagerPosition;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_image_pager);
		urls = (List<Picture>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
		// Defaults to 0, the first image, when the caller gives no index.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		initView();
		initData();
	}

	@Override
	public void initView() {
		mPager = (ViewPager) findViewById(R.id.tz_image_pager);
	}

	@Override
	public void initData() {
		mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
		// Set after the adapter, since before that the pager has no pages to move to.
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onClick(View v) {
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its own fragment built from the Picture at that position.
			return ImageDetailFragment.newInstance(urls.get(position));
		}
	}
}
