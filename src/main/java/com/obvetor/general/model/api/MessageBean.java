package com.obvetor.general.model.api;

/**
 * 一条消息的详情（ucenter client/message/detail）
 */
public class MessageBean {
}
