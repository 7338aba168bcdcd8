/*
 * JSON model of one mailbox message with all fields as strings. Only is_read has a setter, so the
 * read flag can be changed on the local object without fetching the message again.
 */
package com.obvetor.general.model.api;

/**
 * 信箱里的一条消息；is_read为"0"表示未读，code为礼包码（可为空）
 */
public class MessageBean {
	private String id;
	private String title;
	private String date;
	private String content;
	private String is_read;
	private String code;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getCode() {
		return code;
	}
}
