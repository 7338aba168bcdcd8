/*
 * Supplies a list view with a fixed number of rows, each inflated from the recommended-hero row
 * layout. A holder of the row's three views is created once per inflated row and kept in the
 * view's tag, so recycled rows reuse it instead of looking the views up again. Items have no
 * backing data: getItem gives null and every id is 0.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class RecommendHeroListViewAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions options;

	public RecommendHeroListViewAdapter(Context context,DisplayImageOptions options) {
		this.context = context;
		new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

	}

	@Override
	public int getCount() {
		// The row count is fixed at four, whatever data exists, so the list always asks for
		// positions 0 to 3.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder model_view = null;

		// Only a freshly inflated row builds a holder; a recycled row already carries one in its
		// tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hero_details_recommendhero_listview_data, null);
			model_view = new ViewHolder(convertView);
			convertView.setTag(model_view);
		} else {
			model_view = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Caches the card image, title image and text views of one row, found by their ids in the
	 * inflated layout.
	 */
	class ViewHolder {

		private ImageView imgtitle;
		private TextView content;
		private ImageView cardimg;

		public ViewHolder(View view) {
			cardimg = (ImageView) view.findViewById(R.id.hero_detail_recommendhero_listview_data_card);
			imgtitle = (ImageView) view.findViewById(R.id.hero_detail_recommendhero_listview_data_imgtitle);
			content = (TextView) view.findViewById(R.id.hero_detail_recommendhero_listview_data_content);
		}

	}

}
