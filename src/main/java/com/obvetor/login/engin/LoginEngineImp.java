/*
 * Sends the user-center requests as blocking form POSTs and parses each JSON reply into a result
 * class with GsonTools. Every request starts from params(), which copies client_id and timestamp
 * from the User, and then adds the fields of that call. The name, email and vcode, which User
 * keeps URL-encoded, are decoded first. Callers fill the shared User before calling. Network and
 * parse failures propagate as exceptions to the caller.
 */
package com.obvetor.login.engin;

import com.obvetor.general.utils.GsonTools;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;
import com.obvetor.login.model.UserList_Result;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLDecoder;

/**
 * 用户中心接口：登录、邮箱验证码、重置密码、修改密码（同步请求，在子线程中调用）
 */
public class LoginEngineImp {
	private static final String URL = "https://ucenter.site.example/client/";
	private static LoginEngineImp instance;

	/**
	 * Lazily created and reused; it keeps no per-request state, because every call builds its own
	 * params and HttpUtils.
	 */
	public static LoginEngineImp getInstance() {
		if (instance == null) {
			instance = new LoginEngineImp();
		}
		return instance;
	}

	public Current_Result login(User user) throws Exception {
		RequestParams params = params(user);
		// Only the name is decoded; the password and uuid are sent as stored.
		params.addBodyParameter("name", decode(user.getName()));
		params.addBodyParameter("password", user.getPassword());
		params.addBodyParameter("uuid", user.getUuid());
		return post("login", params, Current_Result.class);
	}

	// 校验邮箱并发送验证码
	public UserList_Result check_email(User user) throws Exception {
		RequestParams params = params(user);
		params.addBodyParameter("email", decode(user.getEmail()));
		return post("check_email", params, UserList_Result.class);
	}

	// 校验验证码
	public UserList_Result check_vcode(User user) throws Exception {
		RequestParams params = params(user);
		params.addBodyParameter("email", decode(user.getEmail()));
		params.addBodyParameter("vcode", decode(user.getVcode()));
		return post("check_vcode", params, UserList_Result.class);
	}

	// 忘记密码：凭邮箱和验证码设新密码
	public Current_Result resetpsw(User user) throws Exception {
		RequestParams params = params(user);
		params.addBodyParameter("email", decode(user.getEmail()));
		params.addBodyParameter("vcode", decode(user.getVcode()));
		params.addBodyParameter("password", user.getPassword());
		return post("resetpsw", params, Current_Result.class);
	}

	// 修改密码：凭原密码设新密码
	public Current_Result updatepsw(User user) throws Exception {
		RequestParams params = params(user);
		// Unlike the other calls, this one identifies the account by user_id rather than email, so
		// the User must already hold the logged-in user_id.
		params.addBodyParameter("user_id", user.getUser_id());
		params.addBodyParameter("oldpassword", user.getOldpassword());
		params.addBodyParameter("password", user.getPassword());
		return post("updatepsw", params, Current_Result.class);
	}

	private RequestParams params(User user) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("client_id", user.getClient_id());
		params.addBodyParameter("timestamp", user.getTimestamp());
		return params;
	}

	private <T> T post(String path, RequestParams params, Class<T> cls) throws Exception {
		// 10000 is the timeout, in milliseconds, given to HttpUtils.
		HttpUtils http = new HttpUtils(10000);
		// Blocks until the whole reply is read; the path, for example "login", is appended to the
		// base URL.
		String json = http.sendSync(HttpRequest.HttpMethod.POST, URL + path, params).readString();
		// A reply without a code key still parses, and its code is then 0, the int default.
		return GsonTools.changeGsonToBean(json, cls);
	}

	/**
	 * User里的用户名、邮箱、验证码是URL编码后存的，作为表单字段发送前还原
	 */
	private static String decode(String value) throws Exception {
		return value == null ? null : URLDecoder.decode(value, "utf-8");
	}
}
