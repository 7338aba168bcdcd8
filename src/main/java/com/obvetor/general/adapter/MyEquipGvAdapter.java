/*
 * Grid adapter that shows a list of equipment items, each with its icon and name. The constructor
 * builds one set of image display options, used for every cell. getView reuses a holder stored in
 * the view tag and hands the icon URL to the image loader singleton.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.db.Item;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐装备的一组：装备的图标和名字
 */
public class MyEquipGvAdapter extends BaseAdapter {

	private Context context;
	private List<Item> list;

	/**
	 * The library's process-wide ImageLoader singleton; it must already be configured before any
	 * image is displayed.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public MyEquipGvAdapter(Context context, List<Item> list) {
		this.context = context;
		this.list = list;
		// Shows placeholder drawables while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and EXIF orientation is respected.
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
		// The id is simply the position, because items carry no id of their own here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		model_view mode;
		if (convertView == null) {
			// Inflated only when nothing can be recycled; the holder is then kept in the tag for
			// reuse.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_activity_equipment_list_fragment_dialog_grid_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Name and icon are set on every bind, so a recycled cell shows the current item.
		mode.name.setText(list.get(position).getName());
		imageLoader.displayImage(list.get(position).getIcon(), mode.icon, options);
		return convertView;
	}

	class model_view {
		public ImageView icon;
		public TextView name;

		/**
		 * Looks up both child views once per inflated cell.
		 */
		public model_view(View view) {
			icon = (ImageView) view.findViewById(R.id.tz_activity_equipment_list_fragment_dialog_grid_item_imageView_icon1);
			name = (TextView) view.findViewById(R.id.tz_activity_equipment_list_fragment_dialog_grid_item_name1);
		}
	}
}
