// Stand-in for xUtils' class RequestCallBack, written from this app's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the outcome of HttpUtils.send and HttpUtils.download. Every method is called on the
 * main thread: onStart first, then onLoading as bytes arrive (total is always above 0), then
 * either onSuccess or onFailure (msg is never null).
 */
public abstract class RequestCallBack<T> {

	/**
	 * xUtils' RequestCallBack also has onCancelled, which this stub leaves out.
	 */
	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
