// Stand-in for the swipe-row library's SwipeLayout (package com.handmark.swipe), written from this
// app's callers.
package com.handmark.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A list row that slides sideways. Its first child is the bottom view (the row's actions, laid
 * out at the right edge with layout_gravity="right"), its last child the surface that covers it.
 * A drag to the left moves the surface with the finger; let go past half the bottom view's width
 * and the row stays open with the actions showing, else it closes. Inside an AdapterView, a tap
 * on the surface is the row's item click and a long press its item long click, as for a plain
 * row.
 */
public class SwipeLayout extends FrameLayout {

	private final int touchSlop;
	private float downX, downY;
	private float startOffset;
	private boolean dragging;
	private boolean longPressed;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			AdapterView<?> list = adapterView();
			if (list != null && list.getOnItemLongClickListener() != null) {
				int position = list.getPositionForView(SwipeLayout.this);
				list.getOnItemLongClickListener().onItemLongClick(list, SwipeLayout.this, position,
						list.getItemIdAtPosition(position));
			}
		}
	};

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Slides the surface back over the actions. */
	public void close() {
		View surface = surface();
		if (surface != null) {
			surface.setTranslationX(0);
		}
	}

	private void open() {
		surface().setTranslationX(-bottomWidth());
	}

	private View surface() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private int bottomWidth() {
		return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
	}

	private AdapterView<?> adapterView() {
		ViewParent parent = getParent();
		return parent instanceof AdapterView ? (AdapterView<?>) parent : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View surface = surface();
		if (surface == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			startOffset = surface.getTranslationX();
			dragging = false;
			longPressed = false;
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(event.getY() - downY)) {
				dragging = true;
				removeCallbacks(longPress);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging) {
				surface.setTranslationX(Math.max(-bottomWidth(), Math.min(0, startOffset + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (dragging) {
				if (-surface.getTranslationX() > bottomWidth() / 2f) {
					open();
				} else {
					close();
				}
			} else if (!longPressed) {
				if (surface.getTranslationX() != 0) {
					close();
				} else {
					AdapterView<?> list = adapterView();
					if (list != null) {
						int position = list.getPositionForView(this);
						list.performItemClick(this, position, list.getItemIdAtPosition(position));
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (dragging) {
				close();
			}
			return true;
		default:
			return true;
		}
	}
}
