/*
 * Gson target for email and verification-code replies; message carries text alongside code and
 * error_description.
 */
package com.obvetor.login.model;

/**
 * 邮箱、验证码校验的结果；code为0表示成功
 */
public class UserList_Result {
	private int code;
	private String error_description;
	private String message;

	public int getCode() {
		return code;
	}

	public String getError_description() {
		return error_description;
	}

	public String getMessage() {
		return message;
	}
}
