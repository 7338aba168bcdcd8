package com.obvetor.general.model.api.nav;

/**
 * 导航列表。资讯攻略的两个页面只声明了这个类型的字段，导航数据本身读进 FromAnv。
 */
public class Nav_List {
}
