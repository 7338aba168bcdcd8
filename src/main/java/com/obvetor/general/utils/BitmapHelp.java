/*
 * Keeps one BitmapUtils for the whole process, created lazily by the first getBitmapUtils call, so
 * all screens share one loader and its caches.
 */
package com.obvetor.general.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 全应用共用一个图片加载器
 */
public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	private BitmapHelp() {
	}

	/**
	 * The first call builds the loader on the application context, so it does not hold the
	 * activity that asked first; later calls return the same loader.
	 */
	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		// synchronized keeps two threads that call at once from building two loaders.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}

}
