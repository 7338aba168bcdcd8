/*
 * Sends blocking POST requests through xUtils and wraps the response stream, so the caller can
 * read the body as a string. Every public factory builds its form fields and then goes through
 * post, which adds a device field and waits for the server's answer. It throws HttpException on
 * failure. Most endpoints share a moduleid field built by moduleParams. The body is read only when
 * the caller calls readString.
 */
package com.obvetor.general.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

/**
 * 从网络获取json（同步请求，调用者在子线程中调用）
 */
public class GetJsonFromNet {
	private ResponseStream responseStream;

	private GetJsonFromNet(ResponseStream responseStream) {
		this.responseStream = responseStream;
	}

	public String readString() throws IOException {
		// Reads the response body as text through the xUtils ResponseStream; a read failure comes
		// out as IOException.
		return responseStream.readString();
	}

	private static GetJsonFromNet post(String url, RequestParams params) throws HttpException {
		// Changes the caller's params object, so every request carries device=android, even one
		// built by a factory with no other fields.
		params.addBodyParameter("device", "android");
		// A new client is built for each request, so no settings or state carry over between
		// calls.
		HttpUtils http = new HttpUtils(10000);
		return new GetJsonFromNet(http.sendSync(HttpRequest.HttpMethod.POST, url, params));
	}

	private static RequestParams moduleParams(int moduleid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("moduleid", String.valueOf(moduleid));
		return params;
	}

	public static GetJsonFromNet hero_Bang(String url, Context context) throws HttpException {
		// Posts a request whose only field is the device field added by post.
		return post(url, new RequestParams());
	}

	public static GetJsonFromNet prophecy_recommend(String url, int moduleid) throws HttpException {
		return post(url, moduleParams(moduleid));
	}

	public static GetJsonFromNet prophecy_html(String url, String id, int moduleid) throws HttpException {
		RequestParams params = moduleParams(moduleid);
		params.addBodyParameter("id", id);
		return post(url, params);
	}

	public static GetJsonFromNet getSchoolsJson(String url, int moduleid) throws HttpException {
		return post(url, moduleParams(moduleid));
	}

	public static GetJsonFromNet getIssueJson(String url, String answer_id, int moduleid) throws HttpException {
		RequestParams params = moduleParams(moduleid);
		// answer_id is optional: with null, only moduleid and device are sent.
		if (answer_id != null) {
			params.addBodyParameter("answer_id", answer_id);
		}
		return post(url, params);
	}

	public static GetJsonFromNet team_fuben(String url, int moduleid) throws HttpException {
		return post(url, moduleParams(moduleid));
	}

	public static GetJsonFromNet jjc_recommend(String url, String json) throws HttpException {
		RequestParams params = new RequestParams();
		// The whole payload goes in one json form field that the caller has already serialised.
		params.addBodyParameter("json", json);
		return post(url, params);
	}

	public static GetJsonFromNet yijian_sumbit(String url, String content, String contact, String info) throws HttpException {
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", content);
		params.addBodyParameter("contact", contact);
		params.addBodyParameter("info", info);
		return post(url, params);
	}
}
