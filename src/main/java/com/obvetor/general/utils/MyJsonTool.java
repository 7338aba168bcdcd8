/*
 * Reads a whole file into memory in 8 KB chunks and turns the bytes into one UTF-8 string.
 */
package com.obvetor.general.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读取保存在文件里的JSON
 */
public class MyJsonTool {
	/**
	 * 文件的内容（UTF-8），文件不存在或读不了时返回null
	 */
	public static String getString(String path) {
		try {
			InputStream is = new FileInputStream(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			// Bytes are decoded only after all of them are collected, so a multi-byte character
			// split across two chunks stays intact.
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			return new String(bos.toByteArray(), "utf-8");
		} catch (Exception e) {
			Log.i("MyJsonTool", e.toString());
			return null;
		}
	}
}
