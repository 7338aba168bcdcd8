/*
 * Feeds a grid of Fuwentag items, with each cell loading the item's icon URL through the shared
 * ImageLoader and showing a numbered badge chosen by the cell's position. Cells are reused through
 * a holder stored in the view tag, so getView inflates a layout only when the grid passes no
 * recycled view.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.bean.Fuwentag;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFuwenGvAdapter extends BaseAdapter {

	private Context context;
	private List<Fuwentag> list;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor and shared by every cell. It shows ic_stub while loading,
	 * ic_empty for an empty URI and ic_error on failure, caches results in memory and on disk, and
	 * honors EXIF orientation.
	 */
	private DisplayImageOptions options;// 显示图片的设置

	public MyFuwenGvAdapter(Context context, List<Fuwentag> list) {
		this.context = context;
		this.list = list;

		options = new DisplayImageOptions.Builder() //
				.showImageOnLoading(R.drawable.ic_stub) //
				.showImageForEmptyUri(R.drawable.ic_empty) //
				.showImageOnFail(R.drawable.ic_error) //
				.cacheInMemory(true) //
				.cacheOnDisk(true) //
				.considerExifParams(true) //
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		model_view mode;

		if (convertView == null) {
			// Inflating with a null parent means the root's layout params come from the grid when
			// the view is attached, not from the XML parent.
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.tz_activity_hero_details_fuwen_gv_item,
							null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}

		imageLoader.displayImage(list.get(position).getIcon(), mode.icon,
				options);
		// The badge follows the cell index, not the item. Positions 0 to 3 get badges 1 to 4, and
		// any later position falls back to badge 1, so position 5 shows hero_fuwen1.
		switch (position) {
		case 0:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen1);
			break;
		case 1:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen2);
			break;
		case 2:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen3);
			break;
		case 3:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen4);
			break;

		default:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen1);
			break;
		}
		return convertView;
	}

	/**
	 * Looks up the icon and badge views once per inflated cell, so rebinding a recycled cell needs
	 * no findViewById calls.
	 */
	class model_view {
		public ImageView icon;
		public ImageView icon_no;
		public TextView itemName;

		public model_view(View view) {
			this.icon = (ImageView) view.findViewById(R.id.fuwen_gv_item_icon);
			this.icon_no = (ImageView) view.findViewById(R.id.fuwen_gv_item_no);
		}

	}
}
