/*
 * Shows one comment with its replies and lets a logged-in user post a reply. onCreate reads the
 * title, tweet_id, referrer_id, type and position extras, then either loads the reply list or
 * shows a login dialog. initData posts for page 1 of up to 15 replies and caches the response text
 * in SharePrefUtil under the request URL. When the request fails, it parses that cache instead,
 * and both paths end in fillList. fillList puts the selected comment from CommentActivity.mylists
 * in front of the replies and binds them through MyDetails_ListAdapter, and a successful reply
 * post calls initData again to reload the list.
 */
package com.obvetor.general.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.model.api.comments.And_reply;
import com.obvetor.general.model.api.comments.CommentList;
import com.obvetor.general.model.api.comments.Mylist2;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.MyStringUtils;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *************************************************
 * @Description 评论详情页
 **************************************************
 */
public class CommentDetailsActivity extends MyBaseActivity {

	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_activity_comment_latest_details_listView)
	private ListView commentDetails_List;
	@ViewInject(R.id.tz_activity_comment_latest_details_comment_edit_send)
	private TextView send;
	@ViewInject(R.id.tz_activity_comment_latest_details_comment_edit)
	private EditText comment_edit;
	@ViewInject(R.id.tz_activity_comment_latest_details_title)
	private TextView commentDetails_Title;
	/**
	 * Last parsed reply list. It stays null until a load succeeds or a cached copy parses, and
	 * fillList returns early while it is null.
	 */
	protected CommentList commentList;

	private String referrer_id;
	private String tweet_id;
	private String title;
	/**
	 * Rows bound by the adapter: row 0 is the parent comment and the rest are replies, so size()
	 * minus one is the reply count.
	 */
	private List<Mylist2> mylists;
	/**
	 * Numeric string from the type extra, parsed by getView for row 0: "1" shows icon1 and "2"
	 * shows icon2.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_comment_latest_details);
		ViewUtils.inject(this);
		share_ll.setVisibility(View.GONE);
		title = getIntent().getStringExtra("title");
		tweet_id = getIntent().getStringExtra("tweet_id");
		referrer_id = getIntent().getStringExtra("referrer_id");
		type = getIntent().getStringExtra("type");
		// A missing or non-numeric position extra makes valueOf throw, which is swallowed, so
		// list_index keeps its default of 0.
		try {
			list_index = Integer
					.valueOf(getIntent().getStringExtra("position"));
		} catch (Exception e) {
		}
		if (!StringUtils.isEmpty(title)) {
			commentDetails_Title.setText(title);
		}
		initView();
		User mUser = User.getInstance();
		// A logged-out user gets no loading at all, and both dialog buttons finish this screen.
		if (mUser.getIsLogin()) {
			initData();

		} else {
			showLogin(CommentDetailsActivity.this);
		}
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.tz_activity_comment_latest_details_comment_edit_send:
			// isEmpty checks only length, so text made only of spaces is still sent.
			if (StringUtils.isEmpty(comment_edit.getText())) {
				showToast("评论内容不能为空", Toast.LENGTH_LONG);
			} else {
				comment_reply(comment_edit.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the reply, taking the content field from comment_edit again rather than from the
	 * argument. On success the list is reloaded through initData, and on failure the list already
	 * held is redrawn.
	 */
	private void comment_reply(String string) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User.getInstance().getUser_id());
		params.addBodyParameter("referrer_id", referrer_id);
		params.addBodyParameter("tweet_id", tweet_id);
		params.addBodyParameter("device", "android");
		params.addBodyParameter("content", comment_edit.getText().toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://comments.example/comment/reply", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					// substringAfter keeps the text after the first "div>" in the response, so "x
					// div>{...}" gives "{...}". When "div>" is absent, commons-lang returns an
					// empty string, not null.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// 给空赋值，替换控引发问题的
						String string = StringUtils.substringAfter(responseInfo.result.replace("\"reply\":[\"\"]","\"reply\":[{}]"),"div>");
						Log.i("myComment_Latest", string);

						if (string != null) {
							And_reply data = GsonTools.changeGsonToBean(string,
									And_reply.class);
							Log.i("myComment_Latest", String.valueOf(commentList));
						}
						// Reloads the reply list from the server so the new reply appears; the
						// parsed And_reply is not used for display.
						initData();

						// Caches the raw response under the reply URL key, which is separate from
						// the replylist key that initData reads on failure.
						SharePrefUtil.saveString(CommentDetailsActivity.this, "http://comments.example/comment/reply",
								responseInfo.result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Reads the cache under the latest key, not the reply key written on
						// success. Before parsing, it rewrites an empty-string reply array into a
						// single object with empty fields.
						String string = SharePrefUtil
								.getString(CommentDetailsActivity.this, "http://comments.example/comment/latest", "")
								.replace("\"reply\":[\"\"]",
										"\"reply\":{ \"reply_id\": \"\", "
												+ " \"content\": \"\","
												+ " \"create_time\":\"\","
												+ " \"nickname\":\"\"}");
						if (string != null) {
							Gson gson = new Gson();
							// 创建一个Gson对象
							And_reply data = gson.fromJson(string,
									And_reply.class);

						}
						Toast.makeText(getApplicationContext(), "网格故障，请稍后再试",
								Toast.LENGTH_LONG).show();
						// Redraws from the commentList already held, so the shown replies stay as
						// they were before the failed post.
						fillList();
					}

				});
	}

	/**
	 * 引导用户登陆
	 *
	 * @param context
	 */
	public void showLogin(Context context) {
		new AlertDialog.Builder(context)
				.setIcon(com.obvetor.login.R.drawable.ic_launcher)
				.setTitle(com.obvetor.login.R.string.app_name)
				.setMessage(
						"请登录后进入" + getResources().getString(com.obvetor.login.R.string.app_name)
								+ "辩论会")
				.setPositiveButton("马上登录",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Finishing after startActivity means a back press from the login
								// screen does not return to this unloaded screen.
								Intent intent = new Intent();
								intent.setClass(CommentDetailsActivity.this,
										Login_Activity_Main.class);
								startActivity(intent);
								finish();
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
	}

	@Override
	public void initData() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User.getInstance().getUser_id());
		params.addBodyParameter("tweet_id", tweet_id);
		// Only the first page of at most 15 replies is requested; no later page is fetched in this
		// class.
		params.addBodyParameter("number", "15");
		params.addBodyParameter("page", "1");
		params.addBodyParameter("device", "android");
		HttpUtils http = new HttpUtils(2000);
		http.send(HttpRequest.HttpMethod.POST,
				"http://comments.example/comment/replylist", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// 给空赋值，替换控引发问题的
						String string = responseInfo.result.replace(
								"\"reply\":[\"\"]", "\"reply\":[{}]");

						// String.replace never returns null, so the parse and fillList always run
						// on this path.
						if (string != null) {
							commentList = GsonTools.changeGsonToBean(string,
									CommentList.class);

							fillList();
						}

						// Stores the rewritten text, so the failure path reads JSON that already
						// has the empty-reply replacement applied.
						SharePrefUtil.saveString(CommentDetailsActivity.this, "http://comments.example/comment/replylist",
								string);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Without a cached entry the default "" is parsed to null, and fillList
						// then shows nothing.
						String string = SharePrefUtil
								.getString(CommentDetailsActivity.this, "http://comments.example/comment/replylist", "");
						if (string != null) {
							Gson gson = new Gson();
							// 创建一个Gson对象
							commentList = gson.fromJson(string,
									CommentList.class);
						}
						Toast.makeText(getApplicationContext(), "下载失败,将加载历史数据",
								Toast.LENGTH_LONG).show();

						fillList();

					}

				});
	}

	/**
	 * Index into CommentActivity.mylists of the comment shown as row 0, taken from the position
	 * extra.
	 */
	public int list_index;

	/**
	 * 给listview填充布局
	 */
	protected void fillList() {
		// Nothing to show while no list has been loaded or cached yet.
		if (commentList == null) {
			return;
		}
		// Row 0 is a copy of the comment at list_index in CommentActivity.mylists, and rows 1 and
		// later are its replies. list_index must be a valid index there. The rows are a copy, so a
		// second fill (after a failed reply) does not add row 0 twice.
		mylists = new ArrayList<Mylist2>(commentList.getData().getList());
		Mylist2 frist = new Mylist2();
		frist.setCreate_time(CommentActivity.mylists.get(list_index)
				.getCreate_time());

		frist.setContent(CommentActivity.mylists.get(list_index).getContent());
		frist.setReply_id(CommentActivity.mylists.get(list_index).getReply_id());
		frist.setUser(CommentActivity.mylists.get(list_index).getUser());

		mylists.add(0, frist);
		MyDetails_ListAdapter myAdapter = new MyDetails_ListAdapter();
		commentDetails_List.setAdapter(myAdapter);
		commentDetails_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Every getView call overwrites this with the holder of the row being bound, so it is shared
	 * across rows and only meaningful within that call.
	 */
	public MyViewHolder holder;

	// -----------------------Holder-----------------------
	public class MyViewHolder {
		private ImageView icon1;
		private ImageView icon2;
		private TextView nickname;
		private TextView comment;
		private TextView replys;
		private ImageView replyicon;
		private RelativeLayout hoder_RelativeLayout;

		public MyViewHolder(View itemView) {
			this.comment = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_comment);
			this.icon2 = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_against_icon);

			this.icon1 = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_title_support_icon);
			this.nickname = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_nicknameandtime);
			this.replys = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_replay);
			this.replyicon = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_reply_icon);
			this.hoder_RelativeLayout = (RelativeLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_titles2);
		}
	}

	// ---------------------------MyDetails_ListAdapter-------------------
	public class MyDetails_ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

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
			View myView = null;
			if (convertView == null) {
				myView = View.inflate(getApplicationContext(),
						R.layout.tz_activity_comment_latest_details_item, null);
				holder = new MyViewHolder(myView);
				myView.setTag(holder);
			} else {
				myView = convertView;
				holder = (MyViewHolder) myView.getTag();
			}

			// With only row 0 present this is 0, so the reply icon shows with a plain label. With
			// any replies the icon is hidden.
			int replise_numuber = mylists.size()-1;
			if (replise_numuber > 0) {

				holder.replyicon.setVisibility(View.GONE);

			} else {
				holder.replyicon.setVisibility(View.VISIBLE);
				holder.replys.setText("回复");
			}
			if (position == 0) {
				String nickname = mylists.get(position).getUser().getNickname()
						.toString();

				// Appending "111" treats create_time as seconds and turns it into milliseconds
				// plus 111, so "1400000000" becomes 1400000000111. A non-numeric create_time makes
				// Long.valueOf throw.
				String time = mylists.get(position).getCreate_time() + "111";
				holder.comment.setText(mylists.get(position).getContent()
						.toString());
				SimpleDateFormat sdr = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = new Date(Long.valueOf(time).longValue());
				String times = sdr.format(date);

				// SimpleDateFormat formats the date in the device's default time zone before
				// friendly_time receives the text.
				String timeString = MyStringUtils.friendly_time(times);
				holder.nickname
						.setText(new StringBuilder().append(nickname)
								.append("\t").append(timeString).toString());
				holder.hoder_RelativeLayout.setVisibility(View.VISIBLE);
				// Any value other than 1 or 2 leaves both icons as the recycled row had them, and
				// a null or non-numeric type makes valueOf throw.
				switch (Integer.valueOf(type)) {
				case 1:
					holder.icon1.setVisibility(View.VISIBLE);
					holder.icon2.setVisibility(View.GONE);

					break;
				case 2:
					holder.icon1.setVisibility(View.GONE);
					holder.icon2.setVisibility(View.VISIBLE);

					break;
				}
				// Row 0's label carries the reply count, so three replies give "3\t回复".
				if (replise_numuber > 0) {

					holder.replys.setText(replise_numuber + "\t回复");
				} else {

					holder.replys.setText("回复");
				}

			} else if (replise_numuber > 0) {
				// INVISIBLE still reserves the icons' space, unlike GONE.
				holder.icon1.setVisibility(View.INVISIBLE);
				holder.icon2.setVisibility(View.INVISIBLE);
				holder.replys.setText("");

				String nickname = mylists.get(position).getUser().getNickname()
						.toString();

				String time = mylists.get(position).getCreate_time() + "111";

				SimpleDateFormat sdr = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = new Date(Long.valueOf(time).longValue());
				String times = sdr.format(date);

				String timeString = MyStringUtils.friendly_time(times);
				holder.nickname
						.setText(new StringBuilder().append(nickname)
								.append("\t").append(timeString).toString());

				holder.comment.setText(mylists.get(position).getContent());

			} else {
				holder.hoder_RelativeLayout.setVisibility(View.GONE);

			}

			return myView;
		}
	}
}
