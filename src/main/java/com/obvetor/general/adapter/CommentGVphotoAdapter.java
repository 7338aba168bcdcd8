/*
 * Backs a photo grid in two modes chosen by type. With type 0, the first two cells show fixed
 * picker and camera buttons, later cells show bitmaps with a delete button, and at most five cells
 * appear. With any other type, the last cell shows an add-style drawable and the others show
 * bitmaps. A delete removes the same index from both the bitmap list and the URL list, so the two
 * lists must stay parallel.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.obvetor.xvrong.R;

import java.util.List;

public class CommentGVphotoAdapter extends BaseAdapter {
	List<Bitmap> list;
	List<String> urlList;
	private Context context;
	/**
	 * Must be set before a type-0 delete button can be tapped, because that click calls it without
	 * a null check.
	 */
	private PhotoVideoGridListener listener;
	private int type;

	public CommentGVphotoAdapter(Context context, List<Bitmap> list,
			List<String> urlList, int type) {
		this.urlList = urlList;
		this.type = type;
		this.context = context;
		this.list = list;
	}

	public void setListener(PhotoVideoGridListener listener) {
		this.listener = listener;
	}

	public interface PhotoVideoGridListener {
		/**
		 * Called after the entry at position has been removed from both lists; this adapter always
		 * passes 0 as countVideo.
		 */
		void removeUrls(int position, int countVideo);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (list == null) {
			count = 0;
		} else {

			if (type == 0) {
				// Example: in type 0, seven bitmaps give five cells, while three bitmaps give
				// three.
				if (list.size() >= 5) {
					count = 5; //为了显示 照片的gridview 而写 的太过于麻烦
				} else {
					count = list.size();
				}
			}else{
				count = list.size();
			}
		}
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			if (type == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tz_save_photo_grid_item,
						null);
			}else{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tz_gameuser_photo_item,
						null);
			}
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 0) {
			// In type 0, positions 0 and 1 are buttons, so the bitmaps at those indices are never
			// drawn and real photos start at position 2.
			if (position == 0) {
				holder.img.setImageResource(R.drawable.tz_uppicture_bt_select);
				holder.btn.setVisibility(View.GONE);
				if (position == 6) {
					holder.img.setVisibility(View.GONE);
				}
			}else if (position == 1) {
				holder.img.setImageResource(R.drawable.tz_photograph_bt_select);
				holder.btn.setVisibility(View.GONE);
			}else{
				holder.img.setImageBitmap(list.get(position));
				holder.btn.setVisibility(View.VISIBLE);
				holder.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						list.remove(position);
						urlList.remove(position);

						Log.i("huang", "position:" + position);
						listener.removeUrls(position, 0);
						// Rebinding after the removal gives every visible cell a listener with its
						// new, shifted position.
						notifyDataSetChanged();
					}
				});
			}
		}else {
			// The last list entry is drawn as the add cell, so the bitmap stored at that index is
			// not displayed.
			if (list.size()-1 == position) {
				holder.imgs_iv.setImageResource(R.drawable.tz_game_mydata_gvitem_bg_selector);
				holder.btn.setVisibility(View.GONE);
			}else {
				holder.imgs_iv.setImageBitmap(list.get(position));
				holder.btn.setVisibility(View.VISIBLE);
				holder.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						list.remove(position);
						urlList.remove(position);

						Log.i("huang", "position:" + position);
						notifyDataSetChanged();
					}
				});
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public ImageView imgs_iv;
		public Button btn;

		public ViewHolder(View vi) {
			img = (ImageView) vi.findViewById(R.id.id_save_photo_video_grid_img);
			// type is the adapter's own field; imgs_iv is looked up only for non-zero types and
			// stays null in type 0.
			if (type != 0) {
				imgs_iv = (ImageView) vi.findViewById(R.id.imgs_iv);
			}
			btn = (Button) vi
					.findViewById(R.id.id_save_photo_video_grid_btn);
		}
	}
}
