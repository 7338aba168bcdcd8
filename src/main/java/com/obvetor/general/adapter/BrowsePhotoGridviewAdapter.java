/*
 * Shows a grid of Picture thumbnails whose layout and tap behaviour depend on the type passed at
 * construction. WEB_COMMENT cells open a full-screen pager over the whole list. SHOW_GAMEUSER
 * cells only display. ADD_GAMEUSER cells treat an entry whose small value is "+" as an add button
 * that launches HeroCardsActivity. Thumbnails load through a static BitmapUtils shared by all
 * instances, and each cell's views are cached in an ImageItemHolder on the view's tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvetor.general.controller.HeroCardsActivity;
import com.obvetor.general.controller.ImagePagerActivity;
import com.obvetor.general.controller.MyGameDataActivity;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.general.utils.BitmapHelp;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

public class BrowsePhotoGridviewAdapter extends BaseAdapter {

	/**
	 * Static and created only by the first constructor call, so the loading image, failure image
	 * and bitmap config set there also apply to every later instance.
	 */
	public static BitmapUtils bitmapUtils;
	private List<Picture> list;
	private Context context;
	// 判断是用于  内容 webview 2 用户游戏数据用
	public static final int WEB_COMMENT = 0;
	public static final int SHOW_GAMEUSER = 1;
	public static final int ADD_GAMEUSER = 2;
	/**
	 * Fixed for the adapter's life; getView and ImageItemHolder both branch on it, so a recycled
	 * view always matches the layout inflated for this type.
	 */
	private int type = 0;
	LinearLayout.LayoutParams layoutParams = null;

	public BrowsePhotoGridviewAdapter(Context context, List<Picture> list,
			int type) {
		this.list = list;
		this.context = context;
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelp.getBitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		}
		this.type = type;

	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of an exception.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder;
		if (convertView == null) {
			if (type == WEB_COMMENT) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tz_web_comment_browse_photo_item, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tz_gameuser_photo_item, null);
			}

			holder = new ImageItemHolder(convertView, type);
			convertView.setTag(holder);
		} else {
			holder = (ImageItemHolder) convertView.getTag();

		}
		if (type == WEB_COMMENT) {
			bitmapUtils.display(holder.icon, list.get(position).getSmall());

			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the whole list together with the tapped index, so the pager can open
					// on that picture and still reach the others.
					imageBrower(position, list);
				}
			});

		} else if (type == SHOW_GAMEUSER) {
			bitmapUtils.display(holder.icon, list.get(position).getSmall());
		}else if (type == ADD_GAMEUSER) {
			// The entry whose small value equals "+" is the add cell; TextUtils.equals also
			// accepts a null small value, which takes the display branch.
			if (!TextUtils.equals(list.get(position).getSmall(), "+")) {
				bitmapUtils.display(holder.icon, list.get(position).getSmall());
				// a recycled "+" cell must not keep its add listener
				holder.icon.setOnClickListener(null);
			}else {
				holder.icon.setImageResource(R.drawable.tz_game_mydata_gvitem_bg_selector);
				holder.icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//让 mygamedata  界面跳转  英雄卡牌添加 改成插入的时候 告诉游戏数据界面
						MyGameDataActivity.isAddCard = true ;
						Intent intent = new Intent(context, HeroCardsActivity.class);
						intent.putExtra("gameatype", 10);
						// NEW_TASK lets the launch succeed when the context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}

	public void imageBrower(int position, List<Picture> urls2) {
		Bundle bundle = new Bundle();
		// The cast needs the list's concrete class to be Serializable, as ArrayList is; any other
		// list class throws ClassCastException here.
		bundle.putSerializable("image_urls", (Serializable) urls2);
		bundle.putInt("image_index", position);
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

	class ImageItemHolder {
		public ImageView icon;// 图像
		public LinearLayout img_ll;
		public ImageView game_imgs_iv;

		public ImageItemHolder(View vi, int type) {
			// img_ll is looked up only for WEB_COMMENT and stays null for the other types, and
			// game_imgs_iv is never assigned.
			icon = (ImageView) vi.findViewById(R.id.imgs_iv);
			if (type == WEB_COMMENT) {// 内容评论用到的
				img_ll = (LinearLayout) vi.findViewById(R.id.img_ll);
			}
		}
	}

	public class onBrowsePhotoListener {
		public void addCard() {
		}
	}
}
