package com.obvetor.general.utils;

import android.content.Context;

/**
 * 应用的目录和尺寸换算
 */
public class AppUtils {

	/**
	 * 应用私有文件目录的路径
	 */
	public static String getAppFilesDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 像素换算成 dp
	 */
	public static int px2dp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
