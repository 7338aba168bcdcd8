// Stand-in for xUtils' class ResponseInfo, written from this app's callers.
package com.lidroid.xutils.http;

/**
 * What an asynchronous request delivers to RequestCallBack.onSuccess: the body text for send, the
 * written file for download.
 */
public class ResponseInfo<T> {

	/**
	 * xUtils' ResponseInfo also carries the status code, headers and whether the result came from
	 * cache; this stub holds only the result.
	 */
	public final T result;

	/** Made by HttpUtils. */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
