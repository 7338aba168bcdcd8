package com.obvetor.general.utils;

import android.content.Context;

/**
 * 应用相关的工具方法
 */
public class AppUtils {
	/**
	 * 应用的files目录（卡牌数据库cards.sqlite就在这里）
	 */
	public static String getAppFilesDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
