/*
 * Lists mailbox messages as swipeable rows on BaseSwipeAdapter: generateView inflates a row, and
 * fillValues binds a message's title, date and content and wires its read and delete buttons. Both
 * buttons use onMsgClickListener, which tells the onMailboxAdapterListener which action was taken
 * on which position and then closes the row's swipe layout. The no-argument constructor leaves
 * context and list unset, so only the two-argument form can back a list.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.general.model.api.MessageBean;
import com.obvetor.xvrong.R;
import com.handmark.swipe.SwipeLayout;
import com.handmark.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public class MyMailboxAdapter extends BaseSwipeAdapter {

	private List<MessageBean> list;
	private Context context;
	private onMailboxAdapterListener listener;

	public void setListener(onMailboxAdapterListener listener) {
		this.listener = listener;
	}

	public MyMailboxAdapter() {

	}

	public MyMailboxAdapter(Context context, List<MessageBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		// No null check here, so a list must have been supplied through the two-argument
		// constructor.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public interface onMailboxAdapterListener {
		void delMessage(int position);

		void readMessage(int position);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every position uses the same id, which the base adapter and fillValues use to find each
		// row's SwipeLayout.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Passing the parent with attachToRoot false applies the parent's layout params without
		// adding the row to it.
		return LayoutInflater.from(context).inflate(R.layout.tz_myuser_mailbox_list_item, parent, false);
	}

	@Override
	public void fillValues(int position, View convertView) {
		TextView title_tv = (TextView) convertView.findViewById(R.id.mailbox_title);
		TextView date_tv = (TextView) convertView.findViewById(R.id.mailbox_date);
		TextView content_tv = (TextView) convertView.findViewById(R.id.mailbox_content);
		TextView v = (TextView) convertView.findViewById(R.id.read_msg_tv);
		SwipeLayout sl = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));

		// Each bind creates new listeners that capture the current position and this row's
		// SwipeLayout, so recycled rows report the message they now show.
		convertView.findViewById(R.id.delete_msg_tv).setOnClickListener(new onMsgClickListener(position, sl));
		TextView read_msg_tv = (TextView) convertView.findViewById(R.id.read_msg_tv);
		read_msg_tv.setOnClickListener(new onMsgClickListener(position, sl));

		// An is_read of exactly "0" means unread, which leaves the read button white and enabled.
		// Any other value grays it to 0xff999999 and disables it. getIs_read must be non-null,
		// since equals is called on it.
		if (!list.get(position).getIs_read().equals("0")) {
			read_msg_tv.setTextColor(0xff999999);
			read_msg_tv.setEnabled(false);
			
		} else {
			read_msg_tv.setTextColor(Color.WHITE);
			read_msg_tv.setEnabled(true);
		}

		// 初始化数据
		title_tv.setText(list.get(position).getTitle());
		date_tv.setText(list.get(position).getDate());
		content_tv.setText(list.get(position).getContent());
	}

	/**
	 * Captures the position and swipe layout at bind time. onClick picks the action from the
	 * clicked view's id.
	 */
	class onMsgClickListener implements View.OnClickListener {
		private int position;
		private SwipeLayout sl;

		public onMsgClickListener(int position, SwipeLayout sl) {
			this.position = position;
			this.sl = sl;
		}

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.read_msg_tv) {
				listener.readMessage(position);
			} else if (v.getId() == R.id.delete_msg_tv) {
				listener.delMessage(position);
			}

			// The row is closed after the callback for either button, so its actions are hidden
			// again once the listener has handled the click.
			sl.close();

		}
	}

}
