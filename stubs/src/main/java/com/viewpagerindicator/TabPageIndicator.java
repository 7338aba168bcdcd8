/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator (Jake Wharton, 2.4.x API), written from this
 * app's callers: HeroCardsActivity, EquipmentList, InformationStrategyActivity and
 * InformationStrategyActivity_Back use setViewPager(ViewPager), setViewPager(ViewPager, int) and
 * setCurrentItem(int). The served 2.4.1 apklib does not compile against API 35 (its
 * IcsLinearLayout), so this small tab strip takes its place.
 *
 * Like the original it is a HorizontalScrollView holding a LinearLayout of tabs, one TextView per
 * page, titled by the adapter's getPageTitle. A tap on a tab selects that page; the strip takes
 * the pager's OnPageChangeListener and follows page changes, and scrolls the selected tab into
 * view. It needs no theme attribute: the tab look (two colours for selected and not) is set here.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	/** 选中的标签：白字、蓝底 */
	private static final int SELECTED_TEXT = 0xFFFFFFFF;
	private static final int SELECTED_BG = 0xFF1E88E5;
	/** 未选中的标签：深灰字、浅灰底 */
	private static final int NORMAL_TEXT = 0xFF424242;
	private static final int NORMAL_BG = 0xFFEEEEEE;

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private int mSelectedTabIndex;
	private Runnable mTabSelector;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			int newSelected = ((Integer) view.getTag()).intValue();
			mViewPager.setCurrentItem(newSelected);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Binds the strip to the pager (whose adapter must be set) and builds one tab per page.
	 */
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/**
	 * As in the original: binds (a no-op when already bound) and then selects the given page,
	 * which also moves the pager to it.
	 */
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/**
	 * Rebuilds the tabs from the adapter's titles and keeps the current selection.
	 */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		if (mSelectedTabIndex > count - 1) {
			mSelectedTabIndex = count - 1;
		}
		if (count > 0) {
			setCurrentItem(mSelectedTabIndex);
		}
		requestLayout();
	}

	/**
	 * Selects the tab and moves the pager to that page.
	 */
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);

		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
	}

	private void addTab(int index, CharSequence text) {
		TextView tabView = new TextView(getContext());
		tabView.setTag(Integer.valueOf(index));
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(text);
		tabView.setGravity(Gravity.CENTER);
		tabView.setSingleLine(true);
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int padH = dp(16);
		int padV = dp(10);
		tabView.setPadding(padH, padV, padH, padV);

		tabView.setTextColor(new ColorStateList(new int[][] { new int[] { android.R.attr.state_selected },
				new int[] {} }, new int[] { SELECTED_TEXT, NORMAL_TEXT }));
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(SELECTED_BG));
		bg.addState(new int[] {}, new ColorDrawable(NORMAL_BG));
		tabView.setBackgroundDrawable(bg);

		// Tabs share the width when they fit (fillViewport), and scroll when they do not.
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
		if (tabView == null) {
			return;
		}
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			// Re-post the selector we saved
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		setCurrentItem(position);
	}
}
