/*
 * Shows or hides the soft keyboard for a given EditText, through the InputMethodManager got from
 * the passed context.
 */
package com.obvetor.general.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开和关闭输入法
 */
public class GeneralKeyBoardUtils {

	/**
	 * 打开输入法，输入到 editText
	 */
	public static void openKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is requested first because showSoftInput acts only on the view that has input
		// focus.
		editText.requestFocus();
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 关闭 editText 的输入法
	 */
	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides by the field's window token, so it works whether or not the field still has focus.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
