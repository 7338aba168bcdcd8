// Stand-in for the JPush push SDK (JPushInterface): it records nothing and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
