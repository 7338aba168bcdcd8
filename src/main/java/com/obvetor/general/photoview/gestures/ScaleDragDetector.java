package com.obvetor.general.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * GestureDetector on the platform's ScaleGestureDetector: pinch gives onScale, a drag of one
 * finger (past the touch slop) gives onDrag, and a drag that ends fast enough gives onFling with
 * the finger's velocity in pixels per second.
 */
public class ScaleDragDetector implements GestureDetector {

	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final float minimumVelocity;
	private OnGestureListener listener;
	private VelocityTracker velocityTracker;
	private int activePointerId = -1;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public ScaleDragDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						if (Float.isNaN(factor) || Float.isInfinite(factor)) {
							return false;
						}
						listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			follow(ev, 0);
			dragging = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that was followed goes up: follow another one from where it is
			int up = ev.getActionIndex();
			if (ev.getPointerId(up) == activePointerId) {
				follow(ev, up == 0 ? 1 : 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int index = ev.findPointerIndex(activePointerId);
			if (index < 0 || velocityTracker == null) {
				break;
			}
			float x = ev.getX(index);
			float y = ev.getY(index);
			float dx = x - lastX;
			float dy = y - lastY;
			if (!dragging) {
				dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (dragging) {
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;
				velocityTracker.addMovement(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && velocityTracker != null) {
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				float vy = velocityTracker.getYVelocity();
				if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
					listener.onFling(lastX, lastY, vx, vy);
				}
			}
			release();
			break;
		case MotionEvent.ACTION_CANCEL:
			release();
			break;
		}
		return true;
	}

	private void follow(MotionEvent ev, int index) {
		activePointerId = ev.getPointerId(index);
		lastX = ev.getX(index);
		lastY = ev.getY(index);
	}

	private void release() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		activePointerId = -1;
	}
}
