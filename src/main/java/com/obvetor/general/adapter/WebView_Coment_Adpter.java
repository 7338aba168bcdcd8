/*
 * Builds the rows of an article's comment list. Each row shows the author's avatar, nickname,
 * floor number with creation time and the comment text. After the text comes either the quoted
 * comment it replies to, or a nested grid of its attached pictures, plus a marker for recommended
 * comments. Avatars load through a BitmapUtils instance held in a static field, so the first
 * adapter built creates and configures it, and later adapters share it. Tapping a row's reply text
 * passes that row's entry to the listener given through setListener.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.utils.BitmapHelp;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class WebView_Coment_Adpter extends BaseAdapter {
	private Context context;
	private List<list> list;
	/**
	 * Overwritten on every bind of a row with pictures, so it holds only the adapter of the row
	 * most recently bound that way.
	 */
	private BrowsePhotoGridviewAdapter photoaAdapter;
	private ComentAdpterListener listener;

	/**
	 * Static, so the loader and its default images are shared by every instance of this adapter.
	 */
	public static BitmapUtils bitmapUtils;

	public WebView_Coment_Adpter(Context context, List<list> list) {
		super();
		this.context = context;
		this.list = list;
		// Only the first construction configures the loader; later adapters reuse it, and the
		// context they are given plays no part in creating it.
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelp.getBitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		}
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

	public void setListener(ComentAdpterListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		model_view model_view = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tz_article_comment_list_item, null);
			model_view = new model_view(convertView);
			convertView.setTag(model_view);
		} else {
			model_view = (model_view) convertView.getTag();
		}
		// An empty icon address shows the bundled avatar as background instead of loading an
		// image; a recycled row's earlier image is cleared so the background shows.
		if (TextUtils.isEmpty(list.get(position).getUser().getIcon())) {
			model_view.icon.setImageDrawable(null);
			model_view.icon.setBackgroundResource(R.drawable.about_user_icon);
		} else {
			bitmapUtils.display(model_view.icon, list.get(position).getUser().getIcon());
		}

		// 回复图片gv
		GridView comment_img_gv = (GridView) convertView.findViewById(R.id.comment_img_gv);
		View comment_gv_ll = convertView.findViewById(R.id.comment_gv_ll);

		model_view.jizi_name.setText(list.get(position).getUser().getNickname());
		// Shows, for example, floor 3 with creation time t as "第 3 楼    t", with four spaces
		// between the floor and the time.
		model_view.lou.setText("第 " + list.get(position).getFloor() +" 楼" + "    " + list.get(position).getCreate_time());

		// 为空就不显示
		if (list.get(position).getReply() != null) {
			String content = list.get(position).getContent() + "<font color='#939393'> 回复:// " + list.get(position).getReply().getNickname()
					+ ": " + list.get(position).getReply().getContent() + "</font>";
			model_view.dui_name_context.setText(Html.fromHtml(content));
			// 隐藏图片GridView
			comment_gv_ll.setVisibility(View.GONE);
		} else {
			model_view.dui_name_context.setText(list.get(position).getContent());

			// A null or empty picture list hides the grid's container; otherwise a new photo
			// adapter is built for this row on every bind and the container is shown.
			if (list.get(position).getPicture() != null && list.get(position).getPicture().size() > 0) {

				photoaAdapter = new BrowsePhotoGridviewAdapter(context, list.get(position).getPicture(), 0);
				comment_img_gv.setAdapter(photoaAdapter);
				comment_gv_ll.setVisibility(View.VISIBLE);

			} else {
				comment_gv_ll.setVisibility(View.GONE);
			}

		}

		// A fresh click listener is set on every bind, capturing this call's final position, so a
		// recycled row reports the entry it now shows; setListener must have been called before a
		// tap, since the listener is used directly.
		model_view.reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.replyComment(list.get(position));
			}
		});

		// Only the exact string "0" hides the recommended marker; any other value, null included,
		// shows it, because TextUtils.equals treats null as unequal to "0".
		if (TextUtils.equals(list.get(position).getRecommend(), "0")) { // 普通
			model_view.comment_top_iv.setVisibility(View.GONE);
		} else { // 神评
			model_view.comment_top_iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the row's views, found once when the row is inflated and reused through the view tag.
	 */
	class model_view {
		public ImageView icon;
		public TextView lou;
		public TextView jizi_name;
		public TextView dui_name_context;
		public TextView time;
		public ImageView comment_top_iv;
		private TextView reply;

		public model_view(View vi) {
			this.icon = (ImageView) vi.findViewById(R.id.iv_user_icon);
			this.comment_top_iv = (ImageView) vi.findViewById(R.id.comment_top_iv);

			this.lou = (TextView) vi.findViewById(R.id.tv_ranking);
			this.jizi_name = (TextView) vi.findViewById(R.id.tv_user_name);
			this.dui_name_context = (TextView) vi.findViewById(R.id.tv_aite_txt);
			this.reply = (TextView) vi.findViewById(R.id.tv_comment_reply);

		}
	}

	/**
	 * Callback that receives the comment entry whose reply text was tapped.
	 */
	public interface ComentAdpterListener {
		public void replyComment(list list);
	}
}
