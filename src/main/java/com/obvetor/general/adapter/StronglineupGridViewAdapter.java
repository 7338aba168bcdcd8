/*
 * Fills a grid from a list of Mycards, one cell per card. Each cell shows the card's icon, loaded
 * through the Universal Image Loader singleton with the display options passed in, and a frame
 * image picked from the card's type string. Cells are inflated once, and their holder sits in the
 * view tag for reuse. A null list gives an empty grid.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvetor.general.model.api.strongest_group.Mycards;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StronglineupGridViewAdapter extends BaseAdapter {
	private Context context;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	private List<Mycards> list;
	public StronglineupGridViewAdapter(Context context,DisplayImageOptions options,List<Mycards> list) {
		super();
		this.context = context;
		this.options = options;
		this.list = list;
	}

	public int getCount() {
		// A null list reports zero cells, so getView is never asked for a position and never
		// touches the list.
		return list== null?0:list.size();
	}


	/**
	 * Reads straight from the list, so a position outside it throws IndexOutOfBoundsException.
	 */
	public Mycards getItem(int position) {
		return list.get(position);
	}


	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		model_view model_view = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_stronglineupactivity_gridview_data, null);
			model_view = new model_view(convertView);
			convertView.setTag(model_view);

		} else {
			model_view = (model_view) convertView.getTag();
		}

		// The icon is requested on every bind, recycled cell or not, so each cell asks for the
		// icon of the card now at its position.
		imageLoader.displayImage(list.get(position).getIcon(), model_view.icon, options);

		String type = list.get(position).getType();

		// The type string is parsed as a number, for example "3" selects the blue frame; values
		// outside 1 to 4 leave the frame image untouched, and a null or non-numeric type makes
		// Integer.valueOf throw NumberFormatException.
		switch (Integer.valueOf(type)) {
		//空白
		case 1:
			model_view.kuang_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.stronglineup_xiangkuang_kongbai));
			break;
		//绿	
		case 2:
			model_view.kuang_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.tz_stronglineup_xiangkuang_green));
			break;
		//蓝	
		case 3:
			model_view.kuang_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.tz_stronglineup_xiangkuang_blue));
			break;
		//红	
		case 4:
			model_view.kuang_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.tz_stronglineup_xiangkuang_red));
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * Caches the icon view and the frame view of one cell, found once when the cell is inflated.
	 */
	class model_view {
		public ImageView icon; 
		public ImageView kuang_iv;

		public model_view(View vi) {
			this.icon = (ImageView) vi.findViewById(R.id.tz_stronglineupactivity_gridview_icon);
			this.kuang_iv = (ImageView) vi.findViewById(R.id.tz_stronglineupactivity_gridview_kuang);

		}
	}
}
