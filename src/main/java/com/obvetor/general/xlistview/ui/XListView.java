/*
 * Extends ListView with a tip row added as a header and another added as a footer, and watches
 * each touch-up for a vertical pull that calls back the listener. A downward pull while the top is
 * showing asks for a refresh. An upward pull at the bottom, or a tap on the footer, asks for more.
 * Load-more state lives in mPullLoading, which drops repeat requests until the owner calls
 * setPullLoadEnable again. Refresh has no such guard.
 */
package com.obvetor.general.xlistview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可以下拉刷新、上拉（或点底部）加载更多的ListView。
 * 列表头（下拉刷新的提示）总是第0行，所以数据的第一行是 position 1；底部是“加载更多”。
 * 两者关闭时高度为0。下拉或上拉超过 PULL_DISTANCE 像素、或点底部时，回调 IXListViewListener。
 */
public class XListView extends ListView {
	/**
	 * Minimum finger travel between down and up that counts as a pull, in raw pixels and not
	 * scaled by density.
	 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener mListViewListener;
	private TextView mHeaderText;
	private TextView mFooterText;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	/**
	 * Set by startLoadMore and cleared only by setPullLoadEnable; while it is true, further
	 * load-more requests are ignored.
	 */
	private boolean mPullLoading = false;
	/**
	 * Raw Y of the last ACTION_DOWN. The value -1 means no down since the last up, so an up
	 * without a down is ignored.
	 */
	private float mDownY = -1;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LinearLayout header = new LinearLayout(context);
		mHeaderText = newTip(context, "下拉刷新");
		header.addView(mHeaderText);
		// Passing false makes the header row not selectable, but it still counts in getCount and
		// in positions.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = newTip(context, "查看更多");
		// Hidden at first because mEnablePullLoad starts false; setPullLoadEnable(true) shows it.
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText);
		addFooterView(footer, null, false);
	}

	private TextView newTip(Context context, String text) {
		TextView tip = new TextView(context);
		tip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (44 * context.getResources().getDisplayMetrics().density)));
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(0xFF616161);
		tip.setText(text);
		return tip;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 打开或关闭下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 打开或关闭加载更多；打开时底部回到“查看更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Every call, whether on or off, clears the loading flag and restores the footer text, so
		// the owner calls this after each load to accept the next one.
		mPullLoading = false;
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	private void startLoadMore() {
		// With no listener nothing changes, so the footer never shows the loading text without a
		// load having started.
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterText.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			float deltaY = ev.getRawY() - mDownY;
			// Example: a down at 300 and an up at 380 give a deltaY of 80, which is more than 60.
			// That is a refresh if the header row is the first visible one.
			if (mDownY >= 0 && deltaY > PULL_DISTANCE && getFirstVisiblePosition() == 0
					&& mEnablePullRefresh && mListViewListener != null) {
				mListViewListener.onRefresh();
			} else if (mDownY >= 0 && deltaY < -PULL_DISTANCE
					&& getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		// Pull detection only observes; the event still reaches ListView for scrolling and item
		// clicks.
		return super.onTouchEvent(ev);
	}
}
