package com.obvetor.general.model.api.comments;

import com.obvetor.general.model.api.BaseBean;

/**
 * 发表评论、回复评论的返回。reply 有时是数组有时是对象，所以不解析它。
 */
public class And_reply extends BaseBean
{
}
