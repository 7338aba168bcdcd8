// Stand-in for xUtils' class DbException, written from this app's callers.
package com.lidroid.xutils.exception;

/** A database statement that failed. */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
