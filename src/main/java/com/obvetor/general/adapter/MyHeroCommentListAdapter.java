/*
 * Lists comments on a hero, with each row showing the author's nickname, the like count, the time
 * and the content. A quoted reply is appended in gray HTML when the comment has one. Tapping the
 * like count reports the row position to the HeroCommentListener given to setListener.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.general.model.api.nav.CommentInfo;
import com.obvetor.xvrong.R;

import java.util.List;

public class MyHeroCommentListAdapter extends BaseAdapter {
	private List<CommentInfo> list;
	private Context context;

	private HeroCommentListener listener;

	/**
	 * The like-count click handler calls this listener directly, so set it before rows can be
	 * tapped.
	 */
	public void setListener(HeroCommentListener listener) {
		this.listener = listener;
	}

	public MyHeroCommentListAdapter(Context context, List<CommentInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public CommentInfo getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.tz_herodetails_card_comment_lv_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).reply != null) {
			String content = list.get(position).content + "<font color='#939393'> 回复:// "
					+ list.get(position).reply.nickname + ": " + list.get(position).reply.content + "</font>";
			viewHolder.comment_content.setText(Html.fromHtml(content));
		} else {
			viewHolder.comment_content.setText(list.get(position).content);
		}

		viewHolder.user_name.setText(list.get(position).user.nickname);
		viewHolder.praise_count.setText(list.get(position).goods);
		viewHolder.create_time.setText(list.get(position).create_time);

		// A new listener is attached on each bind so its captured position always matches the
		// comment currently shown in a recycled row.
		viewHolder.praise_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.Praise(position);
			}
		});

		return convertView;
	}

	/**
	 * Reports which row's like count was tapped, by position in the adapter's list.
	 */
	public interface HeroCommentListener {
		void Praise(int position);
	}

	class ViewHolder {

		private TextView user_name, praise_count, comment_content, create_time;

		public ViewHolder(View v) {
			// user
			user_name = (TextView) v.findViewById(R.id.user_name);
			// 点赞数
			praise_count = (TextView) v.findViewById(R.id.praise_count);
			// 评论内容
			comment_content = (TextView) v.findViewById(R.id.comment_content);
			// 时间
			create_time = (TextView) v.findViewById(R.id.create_time);

		}
	}

}
