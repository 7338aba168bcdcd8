/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator, written from this app's callers
 * (HeroCardsActivity, HeroDetailsMainActivity, EquipmentList, InformationStrategyActivity,
 * InformationStrategyActivity_Back): a scrolling row of tabs, one per page title of the
 * ViewPager's adapter. A tap on a tab shows its page; the selected tab follows the pager.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	/** 选中：白字蓝底；未选中：深灰字浅灰底 */
	private static final int SELECTED_TEXT = Color.WHITE;
	/**
	 * These colors are fixed in this stub; ViewPagerIndicator styles its tabs from the
	 * vpiTabPageIndicatorStyle theme attribute instead.
	 */
	private static final int SELECTED_BG = 0xFF1E88E5;
	private static final int NORMAL_TEXT = 0xFF424242;
	private static final int NORMAL_BG = 0xFFEEEEEE;

	private final LinearLayout tabs;
	private ViewPager pager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		tabs = new LinearLayout(context);
		addView(tabs);
	}

	/** Takes the pager's page changes and makes one tab per page of its adapter. */
	public void setViewPager(ViewPager view) {
		pager = view;
		pager.setOnPageChangeListener(this);
		tabs.removeAllViews();
		// A pager without an adapter fails below with a NullPointerException in this stub, where
		// ViewPagerIndicator throws IllegalStateException.
		PagerAdapter adapter = pager.getAdapter();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		onPageSelected(pager.getCurrentItem());
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/** Shows the page and marks its tab (the pager reports no change when it is already there). */
	public void setCurrentItem(int item) {
		// Calling this before setViewPager gives a NullPointerException in this stub, where
		// ViewPagerIndicator throws IllegalStateException.
		pager.setCurrentItem(item);
		onPageSelected(item);
	}

	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setTextColor(i == position ? SELECTED_TEXT : NORMAL_TEXT);
			tab.setBackgroundColor(i == position ? SELECTED_BG : NORMAL_BG);
			if (i == position) {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
