// Stand-in for xUtils' class HttpException, written from this app's callers.
package com.lidroid.xutils.exception;

/**
 * A request that failed: the connection or transfer broke, or the server answered with a status
 * outside 2xx.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * xUtils' HttpException also carries a status code (getExceptionCode); this stub keeps only
	 * the message and cause.
	 */
	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
