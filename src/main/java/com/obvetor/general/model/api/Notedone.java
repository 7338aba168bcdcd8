/*
 * Same shape as Notecards: code, message and a ret list of Notecards.Card, so one card type serves
 * all three note calls.
 */
package com.obvetor.general.model.api;

import java.util.List;

/**
 * 用户已完成的笔记卡片（/api/notedone）：code为0表示成功
 */
public class Notedone {
	public int code;
	public String message;
	private List<Notecards.Card> ret;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Notecards.Card> getRet() {
		return ret;
	}

	@Override
	public String toString() {
		return "Notedone [code=" + code + ", message=" + message + ", ret=" + ret + "]";
	}

}
