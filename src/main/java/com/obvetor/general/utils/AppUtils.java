package com.obvetor.general.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 应用相关的工具方法
 */
public class AppUtils {
	private static String deviceId;

	/**
	 * 设备ID（ANDROID_ID），从第一次传入的Context读出后一直沿用；还没有读到时context为null则返回null
	 */
	public static String getDeviceId(Context context) {
		if (deviceId == null && context != null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * 应用的files目录（数据库所在目录）
	 */
	public static String getAppFilesDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static int px2dp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
