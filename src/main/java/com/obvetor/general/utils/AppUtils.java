package com.obvetor.general.utils;

import android.content.Context;

/**
 * 应用信息
 */
public class AppUtils {
	/**
	 * 应用私有文件目录（cards.sqlite 所在）
	 */
	public static String getAppFilesDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
