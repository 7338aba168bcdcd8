/*
 * Result of saving owned heroes: an int code and a message, both public and also exposed through
 * getters, and both printed by toString.
 */
package com.obvetor.general.model.api;

/**
 * 保存自己拥有的英雄（/api/mycardsupdate）的结果：code为0表示成功
 */
public class Mycardsupdate {
	public int code;
	public String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "Mycardsupdate [code=" + code + ", message=" + message + "]";
	}

}
