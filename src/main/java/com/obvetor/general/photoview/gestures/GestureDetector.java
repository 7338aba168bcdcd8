/*
 * Contract for touch handlers: take MotionEvents, report whether a scale is in progress, and
 * notify a registered OnGestureListener.
 */
package com.obvetor.general.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);
}
