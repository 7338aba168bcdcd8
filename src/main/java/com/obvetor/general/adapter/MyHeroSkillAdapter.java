/*
 * Lists a hero's skills, with each row loading the skill icon, styling the title and tag by the
 * skill's awake value, and showing an order badge from getRecorder. A video button appears when
 * the skill has a video. Rows reuse a ViewHolder kept in the view tag. The tag's visibility is set
 * first by the awake branch and then again by the getRecstr check, so the later check decides what
 * is shown. Video taps go to the onHeroSkillAdListener given to setListener.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.api.hero.cards_skill;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyHeroSkillAdapter extends BaseAdapter {

	private Context context;
	private List<cards_skill> list;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every row; placeholders cover loading, an empty URI and a failed load, and images
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions options;// 显示图片的设置
	private onHeroSkillAdListener listener;

	public void setListener(onHeroSkillAdListener listener) {
		this.listener = listener;
	}

	public MyHeroSkillAdapter(Context context, List<cards_skill> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tz_activity_hero_details_listitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is loaded before its frame's visibility is decided. An empty URI loads
		// ic_empty, even in rows where the frame is then hidden.
		imageLoader.displayImage(list.get(position).getIcon(), holder.kills_card_icon, options);

		// 判断参数 大招还是普通技能
		if (list.get(position).getAwake() == 0) {
			holder.icon.setVisibility(View.GONE);
			holder.kill_name.setTextColor(0xffff5400);
			holder.skill_des.setVisibility(View.VISIBLE);
			// 如果该技能没有图标就不显示
			if (TextUtils.isEmpty(list.get(position).getIcon())) {
				holder.kills_card_icon_fl.setVisibility(View.GONE);
			} else {
				holder.kills_card_icon_fl.setVisibility(View.VISIBLE);
			}
		} else {
			// Any other awake value is treated as an ultimate with a yellow title and its icon
			// frame shown. Both branches hide the buff icon.
			holder.icon.setVisibility(View.GONE);
			holder.kill_name.setTextColor(0xffffd800);
			holder.kills_card_icon_fl.setVisibility(View.VISIBLE);

			holder.skill_des.setVisibility(View.GONE);
		}

		// This check runs after the awake branch and sets the tag's visibility for every row. A
		// recstr of 可选 hides the tag. Any other value shows it, with a blank for awake 0 and 大招
		// otherwise.
		if (TextUtils.equals(list.get(position).getRecstr(), "可选")) {

			holder.skill_des.setVisibility(View.GONE);
		} else {

			holder.skill_des.setVisibility(View.VISIBLE);
			if (list.get(position).getAwake() == 0) {
				holder.skill_des.setText(" ");
			} else {
				holder.skill_des.setText("大招");
			}

		}

		holder.kill_name.setText(list.get(position).getName());
		holder.skill_cotent.setText(list.get(position).getDesc());

		// Recorder values 1 through 8 map to badges o1 through o8. Any other value, such as 0 or
		// 9, replaces whatever badge a recycled row held with a ColorDrawable and logs the display
		// order.
		switch (list.get(position).getRecorder()) {
		case 1:
			holder.rec_icon.setImageResource(R.drawable.o1);
			break;
		case 2:
			holder.rec_icon.setImageResource(R.drawable.o2);
			break;
		case 3:
			holder.rec_icon.setImageResource(R.drawable.o3);
			break;
		case 4:
			holder.rec_icon.setImageResource(R.drawable.o4);
			break;
		case 5:
			holder.rec_icon.setImageResource(R.drawable.o5);
			break;
		case 6:
			holder.rec_icon.setImageResource(R.drawable.o6);
			break;
		case 7:
			holder.rec_icon.setImageResource(R.drawable.o7);
			break;
		case 8:
			holder.rec_icon.setImageResource(R.drawable.o8);
			break;

		default:
			holder.rec_icon.setImageDrawable(new ColorDrawable(android.R.color.transparent));
			Log.i("huang", "getDisplayorder:" + list.get(position).getDisplayorder());
			break;
		}

		// The click handler reads the video through the captured position when it is tapped. Rows
		// without a video hide the button, so a recycled row does not keep a stale one.
		if (!TextUtils.isEmpty(list.get(position).getVideo())) {
			holder.skill_video_iv.setVisibility(View.VISIBLE);
			holder.skill_video_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.playVideo(list.get(position).getVideo(), v);
				}
			});
		} else {
			holder.skill_video_iv.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Called with the skill's video string and the tapped view.
	 */
	public interface onHeroSkillAdListener {
		// 播放视频
		void playVideo(String content, View v);
	}

	/**
	 * Holds every view a skill row binds, found once when the row is inflated.
	 */
	public class ViewHolder {
		private ImageView kills_card_jiadian;
		private ImageView rec_icon, kills_card_icon,icon;
		private TextView kill_name, skill_des, skill_cotent;
		private ImageView skill_video_iv;
		private View kills_card_icon_fl;

		public ViewHolder(View v) {
			// 增益Icon
			icon = (ImageView) v.findViewById(R.id.tz_activity_hero_details_listitem_image);
			//大招技能内容加底框 image
			kills_card_icon = (ImageView) v.findViewById(R.id.kills_card_icon);
			kills_card_jiadian = (ImageView) v.findViewById(R.id.kills_card_jiadian);
			// 技能图标
			rec_icon = (ImageView) v.findViewById(R.id.tz_activity_hero_details_listitem_des_rec_icon);
			// 技能标题
			kill_name = (TextView) v.findViewById(R.id.tz_activity_hero_details_listitem_title);
			// 技能标签
			skill_des = (TextView) v.findViewById(R.id.tz_activity_hero_details_listitem_skill_des);
			// 技能内容
			skill_cotent = (TextView) v.findViewById(R.id.tz_activity_hero_details_listitem__cotent);
			// 技能视频按钮
			skill_video_iv = (ImageView) v.findViewById(R.id.tz_activity_hero_details_skill_video_iv);
			//判断是否隐藏大招补丁外框
			kills_card_icon_fl=  v.findViewById(R.id.kills_card_icon_fl);
		}
	}

}
