/*
 * Adds zoom and pan to an ImageView by switching it to the MATRIX scale type and installing itself
 * as its touch listener and global-layout listener. The drawn matrix is always baseMatrix, the
 * drawable fitted and centred into the padded view, followed by suppMatrix, the user's zoom and
 * pan. update rebuilds the first and clears the second. Touches feed two detectors: the platform
 * tap detector for single taps, and ScaleDragDetector, which calls back onScale and onDrag. Every
 * change to suppMatrix goes through checkAndApply, which corrects the pan against the view bounds
 * and then pushes the combined matrix to the view.
 */
package com.obvetor.general.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obvetor.general.photoview.gestures.GestureDetector;
import com.obvetor.general.photoview.gestures.OnGestureListener;
import com.obvetor.general.photoview.gestures.ScaleDragDetector;

/**
 * Makes an ImageView's picture zoomable: it is shown fitted into the view, and can be pinched (1x
 * to 3x) and dragged while zoomed. A single tap on the picture
 * goes to the OnPhotoTapListener. While zoomed, the drag stays with the picture (the parent, e.g.
 * a ViewPager, does not take it) until the picture's edge is reached.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/** A tap on the picture; x and y are its place in the picture, from 0 to 1. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * These bounds apply to suppMatrix's X scale, so 1 means the fitted size, not the drawable's
	 * pixel size.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;
	/** the picture fitted into the view */
	private final Matrix baseMatrix = new Matrix();
	/** the user's zoom and pan on top of it */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Reused on every call, so a matrix returned by getDrawMatrix is overwritten by the next call.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Reused like drawMatrix: each getDisplayRect call overwrites the rectangle returned before.
	 */
	private final RectF displayRect = new RectF();
	/**
	 * Scratch array that getScale fills from Matrix.getValues.
	 */
	private final float[] values = new float[9];
	private OnPhotoTapListener photoTapListener;
	/**
	 * Padded content size last measured by update; onGlobalLayout compares against it to decide
	 * when to fit again.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * The drawable that the current baseMatrix was fitted to; a different drawable seen at layout
	 * triggers a new fit.
	 */
	private Drawable laidOutDrawable;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// Replaces any touch listener already set on the view.
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// Needed so that setImageMatrix takes effect; under other scale types the view sets its
		// own matrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		scaleDragDetector = new ScaleDragDetector(imageView.getContext());
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(imageView.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Taps outside the drawn picture, e.g. on the empty bands beside it, are
						// not reported. x and y are fractions of the picture, so a tap on its
						// centre gives 0.5, 0.5 at any zoom.
						RectF rect = getDisplayRect();
						if (photoTapListener != null && rect != null
								&& rect.contains(e.getX(), e.getY())) {
							photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
									(e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
							return true;
						}
						return false;
					}
				});
		// Before the view is laid out its size is 0, so baseMatrix stays identity here, and
		// onGlobalLayout fits the picture once real sizes arrive.
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Fits the current picture into the view again and drops the zoom; call it after the picture changes. */
	public void update() {
		// The size inside the padding, which is the space the image matrix maps into.
		viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		Drawable d = imageView.getDrawable();
		laidOutDrawable = d;
		baseMatrix.reset();
		suppMatrix.reset();
		// With no drawable, an empty view, or a drawable with no intrinsic size, baseMatrix stays
		// identity and the picture is drawn at its own size.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			// CENTER scales evenly to fit and centres: a 200x100 picture in a 400x400 view gets
			// scale 2, fills 400x200, and is moved down 100.
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		checkAndApply();
	}

	@Override
	public void onGlobalLayout() {
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		// Layout passes happen often; fitting again only when the size or drawable changed keeps
		// the user's zoom across unrelated layouts.
		if (w != viewWidth || h != viewHeight || imageView.getDrawable() != laidOutDrawable) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Without a picture the event is not consumed, so the view's own handling and the parent
		// get it.
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			// Decided once per gesture, at ACTION_DOWN: when zoomed in the parent may not
			// intercept, and at 1x it may. onDrag can hand the gesture back later.
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this listener.
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Drags reported during a pinch are ignored, so two-finger movement only zooms.
		if (scaleDragDetector.isScaling()) {
			return;
		}
		// Translate first, then checkAndApply pulls the picture back, so at an edge it does not
		// move past it.
		suppMatrix.postTranslate(dx, dy);
		checkAndApply();
		RectF rect = getDisplayRect();
		ViewParent parent = imageView.getParent();
		// at the picture's left or right edge the parent may take the drag (to page)
		if (parent != null && rect != null
				&& ((dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= viewWidth))) {
			// dx > 0 with left >= 0 means the drag pulls right while the left edge already touches
			// the view; from here the parent may take the rest of that movement.
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	/**
	 * Flings reach this method but cause no motion, so the picture stops where the drag ended.
	 */
	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Clamps the resulting zoom, not the step: at scale 2.5 a factor of 1.5 would give 3.75,
		// so the target is 3 and the step applied is 3 / 2.5 = 1.2.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		// Scaling about the focus keeps the point between the fingers in place; checkAndApply may
		// then shift it to respect the edges.
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		checkAndApply();
	}

	private float getScale() {
		suppMatrix.getValues(values);
		// MSCALE_X is the zoom only while suppMatrix has no rotation or skew; in this class it
		// only ever gets resets, scales and translations.
		return values[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		// The base fit comes first and the user's matrix is applied after it, so the zoom focus
		// and pan are in view pixels.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Where the picture is drawn in the view; null without a picture. */
	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's intrinsic bounds through the current draw matrix into view
		// coordinates.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/** Keeps the picture centred where it is smaller than the view, and its edges on the view's edges where it is larger. */
	private void checkAndApply() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			// Example: with viewWidth 400, a rect from 50 to 850 (wider than the view) gives dx =
			// -50, and a rect 300 wide starting at 20 gives dx = (400 - 300) / 2 - 20 = 30.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		// Applied even without a drawable, so the view always carries the current base and user
		// matrices.
		imageView.setImageMatrix(getDrawMatrix());
	}
}
