/*
 * Puts the given text on the system clipboard through the platform ClipboardManager service.
 */
package com.obvetor.general.utils;

import android.content.ClipboardManager;
import android.content.Context;

public class StringUtils {
	/**
	 * 复制文字到剪贴板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(content);
	}
}
