/*
 * Mailbox response that extends Result for the shared fields. Its nested Data carries one page of
 * MessageBean items and the Pager describing that page.
 */
package com.obvetor.general.model.api;

import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.model.api.nav.Result;

import java.util.List;

/**
 * 信箱消息列表：data里是一页消息和分页
 */
public class MailboxMsgBean extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<MessageBean> list;
		private Pager pager;

		public List<MessageBean> getList() {
			return list;
		}

		public Pager getPager() {
			return pager;
		}
	}
}
