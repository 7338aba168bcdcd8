/*
 * Reads the phone's device id (IMEI) from the telephony system service; callers need the
 * phone-state permission.
 */
package com.obvetor.dtcq.floatview.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备工具
 */
public class MyTools {

	/**
	 * 手机的IMEI
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
