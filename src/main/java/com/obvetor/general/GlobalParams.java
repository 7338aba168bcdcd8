/*
 * Global switch, on by default, that decides whether the app checks for updates automatically.
 */
package com.obvetor.general;

public class GlobalParams {
	/**
	 * 是否自动检查更新
	 */
	public static boolean autoupdate = true;
}
