/*
 * An ImageView with pinch zoom and drag provided by a PhotoViewAttacher built on the view itself.
 * setOnImageTouchedListener forwards the attacher's photo taps to the listener's onImageTouched.
 */
package com.obvetor.general.customer.imageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obvetor.general.photoview.PhotoViewAttacher;

/**
 * 可缩放的图片：手势交给 PhotoViewAttacher（两指缩放、拖动），单击图片时通知 OnImageTouchedListener
 */
public class ZoomableImageView extends ImageView {

	public OnImageTouchedListener mImageTouchedListener;

	/**
	 * Created during field initialisation, which runs after the ImageView constructor, so both
	 * constructors get the attacher.
	 */
	private final PhotoViewAttacher attacher = new PhotoViewAttacher(this);

	public ZoomableImageView(Context context) {
		super(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnImageTouchedListener(final OnImageTouchedListener listener) {
		this.mImageTouchedListener = listener;
		// The tap coordinates are dropped. The listener passed in is captured here, so changing
		// mImageTouchedListener later does not change which listener is called.
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				listener.onImageTouched();
			}
		});
	}
}
