package com.obvetor.general.adapter;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类
 */
public abstract class MyBaseAdapter extends BaseAdapter {
}
