package com.obvetor.login.utils;

/**
 * 登录模块的网络检查，与com.obvetor.general.utils.NetUtil是同一个
 */
public class NetUtil extends com.obvetor.general.utils.NetUtil {
}
