/*
 * Base callback for xUtils image loading that puts the result on whatever view was passed. An
 * ImageView gets it as its picture, and any other view gets it as its background, both on success
 * and on failure.
 */
package com.obvetor.general.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 图片加载回调：加载好的图片或失败图放到控件上（ImageView 放图片，其他控件放背景）。
 * 子类在此基础上再做自己的事。
 */
public class SimpleBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			// The bitmap is wrapped with the view's resources so that the drawable takes the
			// screen's density.
			container.setBackgroundDrawable(new BitmapDrawable(container
					.getResources(), bitmap));
		}
	}

	@Override
	public void onLoadFailed(T container, String uri, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			// On failure the given drawable is set as it is, so a null drawable clears the
			// previous picture or background.
			container.setBackgroundDrawable(drawable);
		}
	}
}
