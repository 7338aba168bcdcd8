package com.obvetor.general.model.api;

/**
 * 消息详情（GetJson.mailBoxDetalis 的返回）
 */
public class MessageBean
{
}
