// Stand-in for xUtils' class HttpRequest, written from this app's callers (only its HttpMethod
// enum is used).
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	/** The request methods that HttpUtils sends. */
	public enum HttpMethod {
		/**
		 * xUtils' HttpMethod also has PUT, DELETE, HEAD and other methods; this stub keeps only
		 * these two.
		 */
		GET, POST
	}
}
