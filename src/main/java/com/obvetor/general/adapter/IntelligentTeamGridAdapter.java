/*
 * Grid adapter that shows each card's icon and title. When a selection map is given, it marks the
 * selected cards with a check mark and a highlight colour. Selection is looked up by card id, and
 * getItemId also returns that id, so the ids stay tied to cards and not to grid positions. Rows
 * reuse a ViewHolder kept in the view's tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.general.model.db.MySelfCards;
import com.obvetor.xvrong.R;

import java.util.List;
import java.util.Map;

/**
 * 智能组队的英雄网格：头像和名字；selected不为null时（选择我的英雄），选中的格子变黄并打勾
 */
public class IntelligentTeamGridAdapter extends BaseAdapter {
	private Context context;
	private List<MySelfCards> list;
	/**
	 * Keyed by card id; null means this grid has no selection mode at all.
	 */
	private Map<Integer, MySelfCards> selected;

	public IntelligentTeamGridAdapter(Context context, List<MySelfCards> list,
			Map<Integer, MySelfCards> selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MySelfCards getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the card's own id rather than the position, which matches the keys used in
		// selected.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tz_intelligent_team_grid_item, null);
			holder = new ViewHolder();
			holder.bg = convertView.findViewById(R.id.team_item_bg);
			holder.icon = (ImageView) convertView.findViewById(R.id.team_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.team_item_name);
			holder.check = (ImageView) convertView.findViewById(R.id.team_item_check);
			// The holder is stored in the tag so recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MySelfCards card = list.get(position);
		// Uses the image loader and display options shared by MyBaseActivity.
		MyBaseActivity.imageLoader.displayImage(card.getIcon(), holder.icon, MyBaseActivity.options);
		holder.name.setText(card.getTitle());
		// Example: if selected holds key 7, the card with id 7 shows the check and the selected
		// colour. With a null map, every cell is normal.
		boolean isSelected = selected != null && selected.containsKey(card.getId());
		// Both branches set the check and the background, so a recycled cell never keeps the
		// previous card's selected look.
		holder.check.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		holder.bg.setBackgroundResource(isSelected ? R.color.team_cell_selected : R.color.team_cell_normal);
		return convertView;
	}

	class ViewHolder {
		View bg;
		ImageView icon;
		TextView name;
		ImageView check;
	}
}
