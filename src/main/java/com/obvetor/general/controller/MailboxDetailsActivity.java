/*
 * Shows one message from the user's mailbox. initData reads the msgId extra and fetches the
 * message on a worker thread, using the current user id and the device id. A handler on the main
 * thread then fills the title, content and date views. Every click closes the screen, and only the
 * back image is wired to it.
 */
package com.obvetor.general.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.MessageBean;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MailboxDetailsActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.mailbox_content_tv)
	private TextView content_tv;
	@ViewInject(R.id.mailbox_date_tv)
	private TextView date_tv;
	@ViewInject(R.id.mailbox_title_tv)
	private TextView mailbox_title_tv;
	private User mUser;
	private String msgId;
	private MessageBean messageBean;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_myseru_mailbox_details_activity);
		ViewUtils.inject(this);
		// The shared title bar's share area is hidden and a fixed heading set.
		share_ll.setVisibility(View.GONE);
		title_tv.setText("消息详情");
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		mUser = User.getInstance();
		msgId = getIntent().getStringExtra("msgId");
		// Created in initData on the main thread, so handleMessage runs there and may touch views.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// If the fetch produced no bean, the views keep their layout text.
				if (messageBean != null) {
					content_tv.setText(messageBean.getContent());
					mailbox_title_tv.setText(messageBean.getTitle());
					date_tv.setText(messageBean.getDate());
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// messageBean is assigned before the message is sent, so the handler reads the
				// result.
				messageBean = GetJson.mailBoxDetalis(mUser.getUser_id(), msgId,
						AppUtils.getDeviceId(MailboxDetailsActivity.this));
				handler.sendMessage(handler.obtainMessage(0, null));
			}
		}).start();
	}

}
