/*
 * Turns raw touch events into zoom and pan callbacks. Every event first goes to the platform
 * ScaleGestureDetector, whose pinch updates reach the listener as onScale. The same event then
 * goes through this class's own tracking of one finger, which reports movement as onDrag deltas.
 * Only the followed pointer's motion counts; when it lifts, another finger is followed from its
 * current position, so the drag does not jump. setOnGestureListener has to be called before events
 * arrive, because listener is used without a null check.
 */
package com.obvetor.general.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * GestureDetector on the platform's ScaleGestureDetector: pinch gives onScale, a drag of one
 * finger (past the touch slop) gives onDrag.
 */
public class ScaleDragDetector implements GestureDetector {

	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private OnGestureListener listener;
	/**
	 * -1 means no finger is followed; ACTION_MOVE then finds no pointer index and does nothing.
	 */
	private int activePointerId = -1;
	/**
	 * Position of the followed finger at the last reported drag, or where following began; deltas
	 * are measured from here.
	 */
	private float lastX;
	private float lastY;
	/**
	 * False until the finger has moved at least touchSlop from lastX/lastY, then true until the
	 * next ACTION_DOWN.
	 */
	private boolean dragging;

	public ScaleDragDetector(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// A NaN or infinite factor is dropped instead of being passed on to the
						// listener's scaling.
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
		// Fed first so that isScaling already reflects this event when onDrag is called below.
		scaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			follow(ev, 0);
			dragging = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that was followed goes up: follow another one from where it is
			int up = ev.getActionIndex();
			if (ev.getPointerId(up) == activePointerId) {
				// With two fingers, lifting index 0 makes index 1 the followed finger and the
				// other way round; with three or more, the new one is always index 0 or 1.
				follow(ev, up == 0 ? 1 : 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int index = ev.findPointerIndex(activePointerId);
			if (index < 0) {
				break;
			}
			float x = ev.getX(index);
			float y = ev.getY(index);
			float dx = x - lastX;
			float dy = y - lastY;
			if (!dragging) {
				// Example: with a slop of 8 px, a move of 3 and 4 px (distance 5) does not start a
				// drag and lastX/lastY stay put, so a later total of 6 and 8 px (distance 10)
				// does.
				dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (dragging) {
				listener.onDrag(dx, dy);
				// Updated only while dragging, so the first delta past the slop contains the whole
				// movement from the touch point.
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up or cancel stops following; dragging is reset on the next ACTION_DOWN.
			activePointerId = -1;
			break;
		}
		return true;
	}

	private void follow(MotionEvent ev, int index) {
		activePointerId = ev.getPointerId(index);
		lastX = ev.getX(index);
		lastY = ev.getY(index);
	}
}
