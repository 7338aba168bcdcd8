/*
 * Wraps an activity's content view and turns a horizontal drag that starts in a 20dp band at the
 * content's left edge into a translation of that content. onInterceptTouchEvent watches every
 * gesture and claims it only once the drag is confirmed; after that, onTouchEvent receives the
 * rest. On release, the code either finishes the activity or animates the content back. Listeners
 * hear about edge touches, state changes with the slide fraction, and each crossing of the 30%
 * threshold.
 */
package com.obvetor.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it to the right with a
 * touch that starts at the left edge. Let go past the threshold (or flung to
 * the right), the activity finishes; otherwise the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
	/** Edge flag: swipes that start at the left edge are tracked. */
	public static final int EDGE_LEFT = 1;

	/** States reported to {@link SwipeListener#onScrollStateChange}. */
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;

	private static final int EDGE_SIZE_DP = 20;
	/**
	 * Fraction of the width past which a release finishes the activity; on a 1080 px layout that
	 * is 324 px.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;
	private static final int FLING_VELOCITY_DP = 1000; // per second
	private static final int SLIDE_BACK_MS = 200;

	public interface SwipeListener {
		/** state is one of the STATE_ values; scrollPercent is the slide, 0..1 of the width. */
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private final int mEdgeSize;
	private final int mTouchSlop;
	/**
	 * Pixels per second that a rightward fling must exceed to finish the activity, whatever the
	 * distance.
	 */
	private final float mFlingVelocity;
	private int mEdgeFlags = EDGE_LEFT;
	private Activity mActivity;
	private View mContent;

	private boolean mTracking; // the touch started in the edge band
	private boolean mDragging; // ... and has moved sideways past the touch slop
	/**
	 * True while the current drag is at or past the threshold. onScrollOverThreshold therefore
	 * fires once per crossing, and fires again if the finger goes back under and then over.
	 */
	private boolean mOverThreshold;
	private float mDownX;
	private float mDownY;
	/**
	 * Content translation at touch-down, so a drag that catches the content mid slide-back
	 * continues from where it is.
	 */
	private float mStartLeft;
	private VelocityTracker mVelocityTracker;

	public SwipeBackLayout(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// Rounded to the nearest pixel; at density 2.625 the raw value is 52.5, which becomes 53.
		mEdgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
		// For example, 3000 px per second at density 3.
		mFlingVelocity = FLING_VELOCITY_DP * density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlags = edgeFlags;
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	/**
	 * Moves the window's content (the decor view's child) into this layout and
	 * puts this layout in its place. The window background goes onto the
	 * content, and the window itself becomes transparent, so what lies behind
	 * shows where the content has slid away.
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		// Read from the theme before the window background is replaced below.
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		Drawable background = a.getDrawable(0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decorChild.setBackground(background);
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The child is detached first because a view can have only one parent; addView would throw
		// otherwise.
		decor.removeView(decorChild);
		addView(decorChild);
		mContent = decorChild;
		// Index 0 puts this layout where the old child was. This must run after setContentView so
		// that the decor child holds the content, which is why SwipeBackActivity calls it from
		// onPostCreate.
		decor.addView(this, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Every down resets the state, so a gesture that began elsewhere never carries over.
			startTracking(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTracking) {
				drag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopTracking(); // a child kept the whole touch
			break;
		}
		// Returning true takes the rest of the gesture from the child, which gets ACTION_CANCEL,
		// and sends later events to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no child takes the down, later events come straight here without passing through
		// onInterceptTouchEvent, so moves must call drag here too.
		if (!mTracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			drag(ev);
			break;
		case MotionEvent.ACTION_UP:
			release(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			release(false);
			break;
		}
		return true;
	}

	private void startTracking(MotionEvent ev) {
		stopTracking();
		if (mContent == null || (mEdgeFlags & EDGE_LEFT) == 0
				|| ev.getX() >= mContent.getTranslationX() + mEdgeSize) {
			return;
		}
		mContent.animate().cancel(); // caught while sliding back
		mStartLeft = mContent.getTranslationX();
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTracking = true;
		mOverThreshold = false;
		mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		// Listeners are iterated over a copy, so a callback can add a listener without a
		// ConcurrentModificationException.
		for (SwipeListener listener : new ArrayList<SwipeListener>(mListeners)) {
			listener.onEdgeTouch(EDGE_LEFT);
		}
	}

	private void drag(MotionEvent ev) {
		mVelocityTracker.addMovement(ev);
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (!mDragging) {
			// Horizontal movement must pass the slop and outweigh vertical movement. With a slop
			// of 16, dx 20 and dy 5 start a drag, while dx 10 and dy 20 end tracking.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mDragging = true;
			} else {
				if (Math.abs(dy) > mTouchSlop) {
					stopTracking(); // a vertical scroll, not ours
				}
				// Until the direction is decided, the content does not move.
				return;
			}
		}
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Clamped to [0, width]. For example, a start of 0 with dx -40 gives 0, so the content
		// never moves past its home.
		float left = Math.max(0, Math.min(width, mStartLeft + dx));
		mContent.setTranslationX(left);
		float percent = left / width;
		notifyState(STATE_DRAGGING, percent);
		if (percent < SCROLL_THRESHOLD) {
			mOverThreshold = false;
		} else if (!mOverThreshold) {
			mOverThreshold = true;
			for (SwipeListener listener : new ArrayList<SwipeListener>(mListeners)) {
				listener.onScrollOverThreshold();
			}
		}
	}

	private void release(boolean mayFinish) {
		boolean dragged = mDragging;
		// Velocity is read before stopTracking recycles the tracker.
		mVelocityTracker.computeCurrentVelocity(1000);
		float xVelocity = mVelocityTracker.getXVelocity();
		stopTracking();
		// A tap in the edge band that never became a drag changes nothing.
		if (!dragged || getWidth() == 0) {
			return;
		}
		float percent = mContent.getTranslationX() / getWidth();
		// A cancel passes mayFinish false, so the content always slides back.
		if (mayFinish && mActivity != null
				&& (percent >= SCROLL_THRESHOLD || xVelocity > mFlingVelocity)) {
			// The content is moved fully off screen before finishing, and the exit animation is
			// turned off, so the window does not animate a second time.
			mContent.setTranslationX(getWidth());
			notifyState(STATE_IDLE, 1f);
			mActivity.finish();
			mActivity.overridePendingTransition(0, 0);
		} else {
			notifyState(STATE_SETTLING, percent);
			// The next edge touch cancels this animation, and a cancelled animation does not run
			// the end action, so no IDLE is reported then.
			mContent.animate().translationX(0).setDuration(SLIDE_BACK_MS)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							notifyState(STATE_IDLE, 0f);
						}
					});
		}
	}

	/**
	 * Can run more than once per gesture; the null check makes a second call skip the recycle.
	 */
	private void stopTracking() {
		mTracking = false;
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void notifyState(int state, float percent) {
		for (SwipeListener listener : new ArrayList<SwipeListener>(mListeners)) {
			listener.onScrollStateChange(state, percent);
		}
	}
}
