// Stand-in for xUtils' class LogUtils, written from its only caller, the first-commit device test DaoTaTest.
package com.lidroid.xutils.util;

import android.util.Log;

/** Logs to android.util.Log, tagged with the calling class and method. */
public class LogUtils {

	private LogUtils() {
	}

	public static void i(String content) {
		Log.i(callerTag(), String.valueOf(content));
	}

	private static String callerTag() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 3) {
			return "xUtils";
		}
		StackTraceElement caller = trace[2];
		String name = caller.getClassName();
		// xUtils also adds the caller's line number to the tag and can switch info logging off;
		// this stub does neither.
		return name.substring(name.lastIndexOf('.') + 1) + "." + caller.getMethodName();
	}
}
