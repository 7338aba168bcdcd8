/*
 * Lists card groups, with each row showing a group's name and description above a grid of its
 * cards, filled by a MyGroupCardsGvAdapter built for that row. It extends the project's
 * MyBaseAdapter and recycles rows through a holder kept in the view tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.general.bean.Cards_group;
import com.obvetor.xvrong.R;

import java.util.List;

public class MyGroupLvAdapter extends MyBaseAdapter {

	private List<Cards_group> list;
	private Context context;
	/**
	 * Overwritten on every bind, so it holds only the adapter of the last row drawn.
	 */
	private MyGroupCardsGvAdapter groupCardsGvAdapter;

	public MyGroupLvAdapter(List<Cards_group> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		model_view mode;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_activity_hero_datails_group_lv, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}

		mode.group_name.setText(list.get(position).getName());
		mode.group_des.setText(list.get(position).getDescription());

		Log.i("huang", "list.get(position).getCardList():"
				+ list.get(position).getCardList());
		// A new grid adapter is created from the group's card list on each bind. This way a
		// recycled row's embedded grid switches to the current group's cards.
		groupCardsGvAdapter = new MyGroupCardsGvAdapter(context, list.get(position).getCardList());
		mode.gridView.setAdapter(groupCardsGvAdapter);

		return convertView;
	}

	/**
	 * Caches the name, description and grid views of one inflated row.
	 */
	class model_view {
		public TextView group_name, group_des;
		public GridView gridView;

		public model_view(View v) {
			group_name = (TextView) v.findViewById(R.id.hero_mingke_lv_name);
			group_des = (TextView) v.findViewById(R.id.hero_mingke_lv__des);
			gridView = (GridView) v.findViewById(R.id.hero_mingke_card_gv);

		}
	}

}
