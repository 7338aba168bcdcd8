/*
 * Persists the User's fields as strings in a private SharedPreferences file, reads them back as a
 * plain map, and erases the file on clear. Every value, including remember and isLogin, is written
 * as a string. That is what lets read cast each entry to String.
 */
package com.obvetor.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obvetor.login.model.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存、读取登录用户
 */
public class PreferencesService {
	private static final String FILE_NAME = "user";
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	public void save(User user) {
		Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("name", user.getName());
		editor.putString("client_id", user.getClient_id());
		editor.putString("timestamp", user.getTimestamp());
		editor.putString("uuid", user.getUuid());
		// The key is "Unique" with a capital U, unlike the other keys, so readers of the map must
		// use it exactly as written.
		editor.putString("Unique", user.getUnique());
		editor.putString("remember", String.valueOf(user.getRemember()));
		editor.putString("password", user.getPassword());
		editor.putString("user_id", user.getUser_id());
		editor.putString("email", user.getEmail());
		editor.putString("vcode", user.getVcode());
		editor.putString("oldpassword", user.getOldpassword());
		editor.putString("avatar", user.getAvatar());
		editor.putString("isLogin", String.valueOf(user.getIsLogin()));
		// commit writes to disk before it returns.
		editor.commit();
	}

	/**
	 * 读取保存的用户；没有保存过时返回null
	 */
	public Map<String, String> read(User user) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// putString with null removes the key. Null fields are therefore absent from the map, and
		// a null user_id counts as nothing saved.
		if (!preferences.contains("user_id")) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			params.put(entry.getKey(), (String) entry.getValue());
		}
		return params;
	}

	public void clear() {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
