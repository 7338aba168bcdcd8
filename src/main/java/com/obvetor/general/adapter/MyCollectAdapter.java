/*
 * Shows a user's collected entries as list rows with a title and a date, recycling row views
 * through a model_view holder kept in the view's tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.xvrong.R;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
private Context context;
private List<CollectResultModel> list;

/**
 * Leaves context and list null; getCount and getView need the values from the two-argument
 * constructor before the adapter is attached to a view.
 */
public MyCollectAdapter() {
	super();
}
public MyCollectAdapter(Context context, List<CollectResultModel> list) {
	super();
	this.context = context;
	this.list = list;
}

@Override
public int getCount() {
	return list.size();
}

@Override
public Object getItem(int position) {
	return list.get(position);
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(final int position, View convertView,ViewGroup parent) {
	model_view mode;
	if (convertView == null) {
		convertView = LayoutInflater.from(context).inflate(R.layout.mycollect_list_item, null);
		mode = new model_view(convertView);
		convertView.setTag(mode);
	} else {
		mode = (model_view) convertView.getTag();
	}
	// Both texts are set on every bind, so a recycled row never shows another entry's title or
	// date.
	String tite = list.get(position).getTitle();
	mode.title.setText(tite);
	mode.date.setText(list.get(position).getDate());
return convertView;
}

class model_view {
	public TextView title ;
	public TextView date;
	public model_view(View vi) {
		title = (TextView) vi.findViewById(R.id.collect_title);
		date = (TextView) vi.findViewById(R.id.collect_date);
	}
}}
