/*
 * Reads and writes one private preferences file named config; each call looks it up again through
 * the passed context.
 */
package com.obvetor.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件读写
 */
public class SharePrefUtil {
	private static final String SP_NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread and returns only after the write is
		// done.
		getSp(context).edit().putString(key, value).commit();
	}
}
