/*
 * Grid adapter that shows a team's heroes, each with its avatar and title. It follows the same
 * pattern as the equipment grid: one set of display options per adapter, a holder kept in the view
 * tag, and the image loader singleton fetching each icon URL.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.db.Cards;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 战队里的英雄：头像和名字
 */
public class MyGroupCardsGvAdapter extends BaseAdapter {

	private Context context;
	private List<Cards> list;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public MyGroupCardsGvAdapter(Context context, List<Cards> list) {
		this.context = context;
		this.list = list;
		// Uses placeholder images for loading, an empty URI and failure, with memory and disk
		// caching and EXIF orientation.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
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
		// Position serves as the id; two identical cards in one team stay distinct rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		model_view mode;
		// A new cell is inflated only when the grid has none to recycle.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_activity_hero_details_cards_grid_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// The hero's title fills the name field, and its icon URL goes to the loader.
		mode.name.setText(list.get(position).getTitle());
		imageLoader.displayImage(list.get(position).getIcon(), mode.icon, options);
		return convertView;
	}

	class model_view {
		public ImageView icon;
		public TextView name;

		public model_view(View view) {
			icon = (ImageView) view.findViewById(R.id.lv_hero_main_picture);
			name = (TextView) view.findViewById(R.id.tv_hero_main_name);
		}
	}
}
