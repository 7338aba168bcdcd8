/*
 * Static helpers that each take a Context or Activity per call. Only getDeviceId keeps state: a
 * cached id in a static field shared by all callers. The dp and px conversions use the screen
 * density and round half up.
 */
package com.obvetor.general.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 应用相关的工具方法
 */
public class AppUtils {
	/**
	 * Cached for the life of the process once a non-null value is read; a null result is tried
	 * again on the next call with a context.
	 */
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

	/**
	 * dp转成像素
	 */
	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, to round: at density 1.5, 11 dp is 16.5 and becomes 17.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 弹出软键盘（给当前有焦点的输入框）
	 */
	public static void openKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly; because this is a
		// toggle, a call while the keyboard is shown hides it instead.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 收起界面上的软键盘
	 */
	public static void hideKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no window token to pass, so nothing is hidden.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static int px2dp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding as dp2px: at density 2, 25 px gives 12.5 + 0.5, which becomes 13.
		return (int) (pxValue / scale + 0.5f);
	}
}
