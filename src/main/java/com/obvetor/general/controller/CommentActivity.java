/*
 * Debate screen. It loads the latest comments on the current topic, lets a logged-in user vote on
 * a comment or post one with a chosen stance, and opens a comment's details when it is tapped.
 * Every network call runs on a plain worker Thread and sends its result to the handler under one
 * of three message codes. The handler, running on the main thread, updates the views, the static
 * mylists and source. A successful vote or post calls initData again, so the whole list is
 * reloaded rather than changed in place.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvetor.general.engine.CommentEngineImpl;
import com.obvetor.general.model.api.BaseBean;
import com.obvetor.general.model.api.Comment_post;
import com.obvetor.general.model.api.comments.And_reply;
import com.obvetor.general.model.api.comments.MyComment_Latest;
import com.obvetor.general.model.api.comments.Mylist2;
import com.obvetor.general.model.api.comments.Mysource;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *************************************************
 * @Description 辩论会：当前辩题的最新评论（支持方 / 反对方），赞或反对一条评论，选立场发表评论，
 *              点一条评论进入评论详情
 **************************************************
 */
public class CommentActivity extends MyBaseActivity {

	/** 列表里的评论；评论详情按传过去的 position 取原评论 */
	public static List<Mylist2> mylists = new ArrayList<Mylist2>();

	/**
	 * Values of msg.what. The engine's result rides in msg.obj, and null means the call failed.
	 */
	private static final int LOADED = 0;
	private static final int VOTED = 1;
	private static final int ADDED = 2;

	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_activity_comment_latest_title)
	private TextView source_title;
	@ViewInject(R.id.tz_activity_comment_latest_count)
	private TextView source_count;
	@ViewInject(R.id.tz_activity_comment_latest_listView)
	private ListView comment_list;
	@ViewInject(R.id.tz_activity_comment_latest_empty)
	private TextView empty_tv;
	@ViewInject(R.id.tz_activity_comment_latest_type_rg)
	private RadioGroup type_rg;
	@ViewInject(R.id.tz_activity_comment_latest_edit)
	private EditText comment_edit;
	@ViewInject(R.id.tz_activity_comment_latest_send)
	private TextView send;

	private CommentEngineImpl commentEngine;
	/**
	 * Filled only by a successful load; posting a comment and tapping a row read its id and title.
	 */
	private Mysource source;
	private MyComment_ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_comment_latest);
		// Must follow setContentView so the annotated fields find their views.
		ViewUtils.inject(this);
		MyBaseActivity.name_menu = "辩论会";
		share_ll.setVisibility(View.GONE);
		title_tv.setText("辩论会");
		// The application context keeps the engine from holding this activity.
		commentEngine = new CommentEngineImpl(getApplicationContext());
		// initView must run first: the adapter has to exist before the LOADED handler calls
		// notifyDataSetChanged.
		initView();
		initData();
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		send.setOnClickListener(this);
		adapter = new MyComment_ListAdapter();
		comment_list.setAdapter(adapter);
		// The empty view doubles as a status line: loading, load failure, or no comments yet.
		comment_list.setEmptyView(empty_tv);
		comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has no headers, so the row position indexes mylists directly.
				Mylist2 item = mylists.get(position);
				Intent intent = new Intent(CommentActivity.this,
						CommentDetailsActivity.class);
				intent.putExtra("title", source.getTitle());
				intent.putExtra("tweet_id", item.getTweet_id());
				intent.putExtra("referrer_id", source.getId());
				intent.putExtra("type", item.getType());
				// Sent as a string; the details screen uses it to find the same entry in the
				// static mylists.
				intent.putExtra("position", String.valueOf(position));
				startActivity(intent);
			}
		});
	}

	/** 取当前辩题的最新 15 条评论 */
	@Override
	public void initData() {
		empty_tv.setText("加载中...");
		// Built with the user id, or an empty string when logged out, and the value from
		// getAppFilesDir as the uuid.
		final Comment_post post = new Comment_post(userId(),
				AppUtils.getAppFilesDir(getApplicationContext()), "0", "15", "1");
		// The request runs off the main thread; only the handler touches views afterwards.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MyComment_Latest latest = commentEngine.getCommentLatest(post);
				handler.sendMessage(handler.obtainMessage(LOADED, latest));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.tz_activity_comment_latest_send:
			// Checks run in order: login, then non-empty trimmed text, then a chosen stance. A
			// logged-in user who types only spaces gets the empty-content toast.
			if (!User.getInstance().getIsLogin()) {
				toLogin();
			} else if (TextUtils.isEmpty(comment_edit.getText().toString().trim())) {
				showToast("评论内容不能为空");
			} else if (type_rg.getCheckedRadioButtonId() == -1) {
				showToast("请选择支持或反对");
			} else {
				final Comment_post post = new Comment_post();
				post.setUser_id(userId());
				post.setContent(comment_edit.getText().toString().trim());
				// The support button maps to type "1" and anything else to "2"; the list adapter
				// reads "1" back as support.
				post.setType(type_rg.getCheckedRadioButtonId() == R.id.tz_activity_comment_latest_support_rb ? "1"
						: "2");
				post.setReferrer_id(source.getId());
				new Thread(new Runnable() {
					@Override
					public void run() {
						And_reply result = commentEngine.add(post);
						handler.sendMessage(handler.obtainMessage(ADDED, result));
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}

	/** 赞（support 为 true）或反对一条评论，要先登录 */
	private void vote(Mylist2 item, final boolean support) {
		// Logged-out users are sent to login and nothing is posted.
		if (!User.getInstance().getIsLogin()) {
			toLogin();
			return;
		}
		final Comment_post post = new Comment_post();
		post.setUser_id(userId());
		post.setUuid(AppUtils.getAppFilesDir(getApplicationContext()));
		post.setId(item.getReply_id());
		post.setType(item.getType());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// support picks vote, otherwise vote2. Both receive the comment's reply id and its
				// type.
				BaseBean result = support ? commentEngine.vote(post)
						: commentEngine.vote2(post);
				handler.sendMessage(handler.obtainMessage(VOTED, result));
			}
		}).start();
	}

	private void toLogin() {
		Intent login = new Intent(this, Login_Activity_Main.class);
		Bundle bundle = new Bundle();
		// Opens the login screen with an int extra "num" set to 0.
		bundle.putInt("num", 0);
		login.putExtras(bundle);
		startActivity(login);
	}

	private String userId() {
		User user = User.getInstance();
		// An empty string stands for no user in every request built here.
		return user.getIsLogin() ? user.getUser_id() : "";
	}

	/**
	 * Created on the main thread with no Looper argument, so it is bound to the main looper and
	 * may update views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADED:
				MyComment_Latest latest = (MyComment_Latest) msg.obj;
				// Every level is checked for null; anything missing shows "加载失败" and leaves
				// mylists as it was.
				if (latest != null && latest.getData() != null
						&& latest.getData().getSource() != null) {
					source = latest.getData().getSource();
					source_title.setText(source.getTitle());
					source_count.setText("支持 " + source.getSupport() + "    反对 "
							+ source.getAgainst());
					// The static list is replaced, not mutated; a null list becomes an empty one
					// so getCount never fails.
					mylists = latest.getData().getList() != null ? latest
							.getData().getList() : new ArrayList<Mylist2>();
					empty_tv.setText("还没有评论，快来发表你的观点!");
				} else {
					empty_tv.setText("加载失败");
				}
				// Called on both success and failure so the list and its empty view stay in step
				// with mylists.
				adapter.notifyDataSetChanged();
				break;
			case VOTED:
				BaseBean vote = (BaseBean) msg.obj;
				if (vote == null) {
					showToast("网络故障，请稍后再试");
				} else {
					showToast(vote.getMessage());
					// Boolean.TRUE.equals also handles a null result. Only a success reloads the
					// list to refresh the counts.
					if (Boolean.TRUE.equals(vote.getResult())) {
						initData();
					}
				}
				break;
			case ADDED:
				And_reply added = (And_reply) msg.obj;
				// On success the input and stance are cleared before reloading, so the same
				// comment is not posted twice by accident.
				if (added != null && Boolean.TRUE.equals(added.getResult())) {
					showToast("评论成功");
					comment_edit.setText("");
					type_rg.clearCheck();
					initData();
				} else {
					// Shows the server's message when there is a reply, and a fixed text when the
					// call returned nothing.
					showToast(added != null ? added.getMessage() : "评论失败");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// ---------------------------MyComment_ListAdapter-------------------
	public class MyComment_ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the static field on every call, so a list reassigned in the handler appears
			// after notifyDataSetChanged.
			return mylists.size();
		}

		@Override
		public Object getItem(int position) {
			return mylists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused without a holder, so every bind looks up each child view
			// again.
			if (convertView == null) {
				convertView = View.inflate(CommentActivity.this,
						R.layout.tz_activity_comment_latest_item, null);
			}
			final Mylist2 item = mylists.get(position);
			TextView type = (TextView) convertView
					.findViewById(R.id.tz_activity_comment_latest_item_type);
			// Only "1" counts as support; any other value, null included, is shown as against.
			boolean support = "1".equals(item.getType());
			type.setText(support ? "支持" : "反对");
			type.setBackgroundResource(support ? R.drawable.comment_support_icon
					: R.drawable.comment_against_icon);
			// create_time 是秒数
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long
					.valueOf(item.getCreate_time()) * 1000));
			((TextView) convertView
					.findViewById(R.id.tz_activity_comment_latest_item_nickname))
					.setText(item.getUser().getNickname() + "\t" + time);
			((TextView) convertView
					.findViewById(R.id.tz_activity_comment_latest_item_content))
					.setText(item.getContent());
			// The vote listeners are set again on every bind and capture the final item, so a
			// recycled row always votes on the comment it now shows.
			TextView good = (TextView) convertView
					.findViewById(R.id.tz_activity_comment_latest_item_good);
			good.setText("赞 " + item.getGood());
			good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vote(item, true);
				}
			});
			TextView bad = (TextView) convertView
					.findViewById(R.id.tz_activity_comment_latest_item_bad);
			bad.setText("反对 " + item.getBad());
			bad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vote(item, false);
				}
			});
			((TextView) convertView
					.findViewById(R.id.tz_activity_comment_latest_item_replies))
					.setText(item.getReplies() + "\t回复");
			return convertView;
		}
	}
}
