/*
 * Base for the request classes: it keeps the Context given at construction so that subclasses can
 * use it.
 */
package com.obvetor.general.engine;

import android.content.Context;

/**
 * 各请求类的基类，保存上下文供子类使用
 */
public class BaseEngine {
	protected Context context;

	public BaseEngine(Context context) {
		this.context = context;
	}

}
