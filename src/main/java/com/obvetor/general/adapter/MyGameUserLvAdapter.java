/*
 * Lists game players as rows showing nickname, level and grade, a digest, an avatar resolved
 * through a local card lookup and, when the player has card ids, a nested grid of those cards. Row
 * data comes from the GameInfo list, while pictures come from Cards_Dao lookups loaded by the
 * shared ImageLoader. Tapping a row's add button reports that row's position to the
 * MyGameUserListener given to setListener.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.model.api.nav.GameInfo;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyGameUserLvAdapter extends BaseAdapter {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private List<GameInfo> list;
	/**
	 * A new grid adapter is assigned here on each bind that shows cards, so this field refers only
	 * to the grid of the most recently bound row.
	 */
	private BrowsePhotoGridviewAdapter photoGvAdapter;

	private DisplayImageOptions options;
	private Cards_Dao cards_Dao;

	private MyGameUserListener listener;

	/**
	 * The add button's click handler calls this listener directly, so it has to be set before the
	 * user can tap a row.
	 */
	public void setListener(MyGameUserListener listener) {
		this.listener = listener;
	}

	public MyGameUserLvAdapter(Context context, List<GameInfo> list) {
		this.context = context;
		this.list = list;

		this.cards_Dao = Cards_Dao.getInstance();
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
		// A null list counts as empty, so the list shows no rows.
		return null == list ? 0 : list.size();
	}

	@Override
	public GameInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tz_gameuser_lv_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A fresh click listener is attached on every bind so the captured position matches the
		// row's current item, even when the view was recycled from another position.
		viewHolder.add_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.addUser(position);
			}
		});
		viewHolder.name_tv.setText(getItem(position).getNickname());
		// Level and grade share one line; for example, level 12 and grade 3 give 等级:12  |  段位:3.
		viewHolder.area_tv.setText("等级:" + getItem(position).getLevel() + "  |  段位:" + getItem(position).getGrade());
		viewHolder.des_tv.setText(getItem(position).getDigest());

		// getIcon holds a card id that is looked up locally. If no card matches, the row shows the
		// empty image, so a recycled row drops the last player's picture.
		Picture card = cards_Dao.findbyCardId(getItem(position).getIcon());
		if (card != null) {
			imageLoader.displayImage(card.getSmall(), viewHolder.icon_iv, options);
		} else {
			imageLoader.displayImage(null, viewHolder.icon_iv, options);
		}

		// The hero block is shown only when getCards_ids is non-null and is hidden otherwise. This way a
		// recycled row never keeps another player's grid.
		if (getItem(position).getCards_ids() != null) {
			// Resolves the player's card ids into Picture entries. Each bind gives the nested grid
			// its own new BrowsePhotoGridviewAdapter built from that list.
			List<Picture> goodList = cards_Dao.findCardIdGoodhero(getItem(position).getCards_ids());
			Log.e("huang", "getSmall:" + goodList.toString());
			photoGvAdapter = new BrowsePhotoGridviewAdapter(context, goodList, 1);
			viewHolder.goodhero_photo_gv.setAdapter(photoGvAdapter);
			viewHolder.goodhero_ll.setVisibility(View.VISIBLE);
		} else {
			viewHolder.goodhero_ll.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Callback for the add button. It receives the row position, which the caller maps back to its
	 * own GameInfo list.
	 */
	public interface MyGameUserListener {
		void addUser(int position);
	}

	/**
	 * Holds the row's text and image views plus the card block and its grid, found once when the
	 * row is inflated.
	 */
	class ViewHolder {
		private TextView name_tv, area_tv, des_tv; // 姓名、区黑、介绍
		private ImageView icon_iv;
		private TextView add_tv;
		private View goodhero_ll;

		private GridView goodhero_photo_gv;

		public ViewHolder(View v) {

			name_tv = (TextView) v.findViewById(R.id.tz_gameuser_name_tv);
			area_tv = (TextView) v.findViewById(R.id.tz_gameuser_area_tv);
			des_tv = (TextView) v.findViewById(R.id.tz_gameuser_des_tv);
			icon_iv = (ImageView) v.findViewById(R.id.tz_gameuser_icon_iv);
			add_tv = (TextView) v.findViewById(R.id.tz_gameuser_add_tv);

			goodhero_ll = v.findViewById(R.id.tz_gameuser_goodhero_ll);
			goodhero_photo_gv = (GridView) v.findViewById(R.id.tz_gameuser_goodhero_photo_gv);

		}

	}

}
