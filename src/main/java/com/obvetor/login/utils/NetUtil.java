package com.obvetor.login.utils;

/**
 * 登录模块用的网络检查，即 com.obvetor.general.utils.NetUtil.checkNetWork
 */
public class NetUtil extends com.obvetor.general.utils.NetUtil {
}
