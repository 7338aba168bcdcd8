// Stand-in for xUtils' enum BitmapLoadFrom, written from this app's callers.
package com.lidroid.xutils.bitmap.callback;

/** Where a displayed bitmap came from. */
public enum BitmapLoadFrom {
	/**
	 * xUtils' BitmapLoadFrom also has DISK_CACHE, which this stub leaves out.
	 */
	MEMORY_CACHE, URI
}
