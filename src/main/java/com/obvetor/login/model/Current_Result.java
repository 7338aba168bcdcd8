/*
 * Gson target for login and password replies. Fields are filled by reflection from JSON keys with
 * the same names, and only getters are exposed.
 */
package com.obvetor.login.model;

/**
 * 登录、改密码的结果；code为0表示成功，登录成功时带上当前用户的资料
 */
public class Current_Result {
	private int code;
	private String error_description;
	private String user_id;
	private String name;
	private String email;
	private String avatar;

	public int getCode() {
		return code;
	}

	public String getError_description() {
		return error_description;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getAvatar() {
		return avatar;
	}
}
