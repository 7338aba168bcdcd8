/*
 * Wraps a Toast built once in the constructor; each show call displays that same Toast again.
 */
package com.obvetor.general.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义提示
 */
public class CustomToast {
	private Toast toast;

	public CustomToast(Context context, String message, int duration) {
		toast = Toast.makeText(context, message, duration);
	}

	public void show() {
		toast.show();
	}
}
