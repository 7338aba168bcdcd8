package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.general.bean.Cards_group;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.model.db.Cards;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐阵容：数据库里的推荐战队（cards_group），每行为战队名、说明和队里英雄（头像和名字）
 */
public class RecommendTeamListViewAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<Cards_group> list;

	public RecommendTeamListViewAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.options = options;
		list = Cards_Dao.find_allHeroGroup();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Cards_group getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hero_details_recommendteam_listview_data, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Cards_group group = list.get(position);
		holder.name.setText(group.getName());
		holder.des.setText(group.getDescription());
		holder.cards.removeAllViews();
		for (Cards card : group.getCardList()) {
			View cell = LayoutInflater.from(context).inflate(R.layout.tz_activity_hero_details_cards_grid_item, holder.cards, false);
			cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			imageLoader.displayImage(card.getIcon(), (ImageView) cell.findViewById(R.id.lv_hero_main_picture), options);
			((TextView) cell.findViewById(R.id.tv_hero_main_name)).setText(card.getTitle());
			holder.cards.addView(cell);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private TextView des;
		private LinearLayout cards;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.hero_detail_recommendteam_listview_data_name);
			des = (TextView) view.findViewById(R.id.hero_detail_recommendteam_listview_data_des);
			cards = (LinearLayout) view.findViewById(R.id.hero_detail_recommendteam_listview_data_cards);
		}
	}
}
