/*
 * Renders each recommendation group as a list row. A row has an optional title, an optional
 * description panel, an optional "more" link and an embedded grid of the group's items. Each bind
 * builds a fresh MyEquipGvAdapter for the row's items. Tapping a grid item stores the chosen Item
 * in static fields of EquipmentListFragment and opens EquipmentList_Dalog_Activity. Tapping "more"
 * opens WebviewActivity on the group's gonglve URL.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.general.bean.CardItemModel;
import com.obvetor.general.controller.EquipmentList_Dalog_Activity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.general.model.db.Item;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EquipmentTuijianListviewAdapter extends BaseAdapter {

private Context context;
private List<CardItemModel> list;
private DisplayImageOptions options;
public ImageLoader imageLoader = ImageLoader.getInstance();
/**
 * Reassigned on every getView call, so it refers only to the grid adapter of the most recently
 * bound row.
 */
MyEquipGvAdapter equipGvAdapter;
public EquipmentTuijianListviewAdapter(Context context, List<CardItemModel> list) {
	this.context = context;
	this.list = list;
	options = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.considerExifParams(true).build();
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
		convertView = LayoutInflater.from(context).inflate(R.layout.tz_activity_equipmentlist_mylistview_item, null);
		mode = new model_view(convertView);
		convertView.setTag(mode);
	} else {
		mode = (model_view) convertView.getTag();
	}
// Both branches set visibility explicitly, because a recycled row may still carry another group's
// state.
if (TextUtils.isEmpty(list.get(position).getTitle())) {
	mode.typedes.setVisibility(View.GONE);
}else {
	mode.typedes.setText(list.get(position).getTitle());
	mode.typedes.setVisibility(View.VISIBLE);
}
// getItems() must be non-null here, since toString is called on it before the grid adapter is
// built.
Log.i("qiang", "iteitei:" + list.get(position).getItems().toString());

	// Built anew on each bind, including for recycled rows, so the embedded grid always shows this
	// group's items.
	equipGvAdapter = new MyEquipGvAdapter(context, list.get(position).getItems());
	mode.myGridView.setAdapter(equipGvAdapter);
	// The panel is hidden only when the description is null or empty; the text itself is set
	// further down in either case.
	if (TextUtils.isEmpty(list.get(position).getDescription())) {
		mode.tuijian_description_ll.setVisibility(View.GONE);
	}else {
		mode.tuijian_description_ll.setVisibility(View.VISIBLE);
	}
if (TextUtils.isEmpty(list.get(position).getGonglve())) {
mode.gengduo.setVisibility(View.GONE);
}else {
mode.gengduo.setVisibility(View.VISIBLE);
}
mode.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
@Override
public void onItemClick(AdapterView<?> parent, View view,
		int index, long id) {
	//在跳转前把对应的对象进行赋值
	EquipmentListFragment.Items_Id = list.get(position).getItems().get(index).getId();
	EquipmentListFragment.mItem = list.get(position).getItems().get(index);
	// The static fields are assigned before startActivity so the dialog finds the tapped item
	// there; position comes from the enclosing getView and index from the grid click.
	Intent intent = new Intent(context, EquipmentList_Dalog_Activity.class);
	// NEW_TASK allows launching from a non-Activity context, and EXCLUDE_FROM_RECENTS keeps the
	// dialog out of the recent-tasks list.
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	context.startActivity(intent);
}
});
mode.gengduo.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
	Log.i("wen", list.get(position).toString());
	Intent intent = new Intent(context, WebviewActivity.class);
	// The page title is the fixed prefix followed by the group's own title.
	intent.putExtra("title", "装备推荐: "+list.get(position).getTitle());
	intent.putExtra("url", list.get(position).getGonglve());
	intent.putExtra("tag", "tag");
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	context.startActivity(intent);
}
});
mode.equipment_tuijian_description.setText(list.get(position).getDescription());
	
	
return convertView;
}

class model_view {
	public TextView typedes;
	public TextView equipment_tuijian_description ;
	public View tuijian_description_ll;
	public TextView gengduo;
	public GridView myGridView;
public model_view(View vi) {
	typedes = (TextView) vi.findViewById(R.id.equip_list_item_des_tv);
	equipment_tuijian_description = (TextView) vi.findViewById(R.id.equipment_tuijian_description);
	tuijian_description_ll = vi.findViewById(R.id.tuijian_description_ll);
	gengduo = (TextView) vi.findViewById(R.id.equip_list_item_gengduo);
	myGridView = (GridView) vi.findViewById(R.id.equipment_tuijian_listitem_gridview);
}
}}
