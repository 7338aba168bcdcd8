// Stand-in for xUtils' class BitmapDisplayConfig, written from this app's callers.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/**
 * How BitmapUtils decodes one image. What is not set here comes from the BitmapUtils: its default
 * bitmap config, and the screen size as the largest size.
 */
public class BitmapDisplayConfig {

	/**
	 * Only two settings exist here; xUtils' class also holds loading and failure drawables and an
	 * animation.
	 */
	private Bitmap.Config bitmapConfig;
	private BitmapSize bitmapMaxSize;

	public BitmapDisplayConfig() {
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	/** The image is scaled down (by halves) until it fits within this size. */
	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}
}
