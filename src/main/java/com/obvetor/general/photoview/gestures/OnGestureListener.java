package com.obvetor.general.photoview.gestures;

/**
 * Interface definition for a callback to be invoked when a view is scaled and/or dragged
 */

public interface OnGestureListener {

	/**
	 * Implementations receive drag deltas, fling velocities and scale steps from a
	 * GestureDetector.
	 */
	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
