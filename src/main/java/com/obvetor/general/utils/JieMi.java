/*
 * Decodes Base64 text into bytes and reads them as UTF-8; text that is not valid Base64 makes
 * Base64.decode throw IllegalArgumentException.
 */
package com.obvetor.general.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 解密：服务器和数据库里的英雄榜HTML、问答答案以 UTF-8 文字的 Base64 存放
 */
public class JieMi {
	public static String show(String str) {
		return new String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"));
	}
}
