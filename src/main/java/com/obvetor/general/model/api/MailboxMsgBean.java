package com.obvetor.general.model.api;

/**
 * 消息列表的回应（ucenter client/message）
 */
public class MailboxMsgBean {
}
