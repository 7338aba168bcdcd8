/*
 * Checks email format with one precompiled regex; null fails, and surrounding spaces are trimmed
 * before matching.
 */
package com.obvetor.login.utils;

import java.util.regex.Pattern;

public class Check_Email_NumberUtils {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * 检查邮箱格式
	 */
	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
