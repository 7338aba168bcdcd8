package com.obvetor.general.utils;

import android.content.Context;

/**
 * 应用相关的工具方法
 */
public class AppUtils {

	/**
	 * 应用的files目录（数据库所在目录）
	 */
	public static String getAppFilesDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
