/*
 * Fills a grid with one cell per MyMenu entry, showing its drawable and its name drawn in the
 * entry's colour, and recycles cells through a Menu_ViewHolder stored in the view's tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvetor.general.holder.Menu_ViewHolder;
import com.obvetor.general.model.main.MyMenu;
import com.obvetor.xvrong.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
private Context mContext;
private List<MyMenu> myMenu;
/**
 * Shared by all calls and replaced on each getView, so it only holds the holder of the last bound
 * cell.
 */
Menu_ViewHolder holder;
public MenuAdapter(Context mContext,List<MyMenu> myMenu) {
	this.mContext = mContext;
	this.myMenu = myMenu;
}
@Override
public int getCount() {
	return myMenu == null ? 0 : myMenu.size();
}

@Override
public Object getItem(int position) {
	return myMenu.get(position);
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(final int position, View convertView,ViewGroup parent) {
	if (convertView == null) {
		View view = View.inflate(mContext, R.layout.tuzhu_activity_main_gridview_item, null);  
		holder = new Menu_ViewHolder(view) ;

		view.setTag(holder);
		convertView = view;
	}else {
		holder = (Menu_ViewHolder) convertView.getTag();
	}  
	holder.image.setImageDrawable(mContext.getResources().getDrawable(myMenu.get(position).getImage_Id()));
	holder.munu_des.setText(myMenu.get(position).getMenu_Name());
	// The stored colour lacks the leading '#': for example "FF8800" becomes "#FF8800". A malformed
	// value makes parseColor throw IllegalArgumentException.
	holder.munu_des.setTextColor(Color.parseColor("#"+myMenu.get(position).getMenu_Color()));
	return convertView;
}

}
