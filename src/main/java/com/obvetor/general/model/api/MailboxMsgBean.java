package com.obvetor.general.model.api;

/**
 * 消息列表（GetJson.getAllMailboxList 的返回）
 */
public class MailboxMsgBean
{
}
