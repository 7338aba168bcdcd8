/*
 * Gives subclasses swipe-to-close. The layout is created in onCreate and attached in onPostCreate,
 * after the subclass has set its content there. getSwipeBackLayout returns a non-null layout from
 * onCreate on, for adding listeners or changing edge flags.
 */
package com.obvetor.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvetor.swipebacklayout.lib.SwipeBackLayout;

/**
 * An activity that the user closes by swiping its content to the right from
 * the left edge. Its content is wrapped in a {@link SwipeBackLayout} once it
 * has been set (onPostCreate).
 */
public class SwipeBackActivity extends FragmentActivity {
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}
}
