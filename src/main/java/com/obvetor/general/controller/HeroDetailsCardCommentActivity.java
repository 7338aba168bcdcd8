/*
 * A dimmed popup activity lists the comments on one card and lets the user page through them, post
 * a comment, reply to one, or like one. Each network call runs on a plain worker thread that calls
 * CardEnginImpl and posts the result to the handler with a code (0 new comment, 1 reply, 2 list
 * page, 4 like), and the handler updates the views. The handler and pull listeners share the
 * commentInfos list, which the adapter also displays, and the Pager, which decides which page is
 * fetched next. The reply_id and tweet_id fields pick between comment and reply mode. postion
 * remembers which row was liked.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.adapter.MyHeroCommentListAdapter;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.model.api.nav.CommentBean;
import com.obvetor.general.model.api.nav.CommentInfo;
import com.obvetor.general.model.api.nav.GoodBean;
import com.obvetor.general.model.api.nav.NewCommentBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.model.api.nav.ReplyCommentBean;
import com.obvetor.general.utils.GeneralKeyBoardUtils;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄详情界面 评论界面
 */

public class HeroDetailsCardCommentActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_hero_card_comment_pull_lv)
	private PullToRefreshListView pullToRefreshListView;// 刷新控件
	@ViewInject(R.id.hero_card_comment_lv_close_tv)
	private TextView lv_close_tv;// 关闭按钮
	@ViewInject(R.id.hero_card_comment_send_tv)
	private TextView omment_send_tv;// 评论按钮
	@ViewInject(R.id.hero_card_comment_et)
	private EditText comment_et;// 评论/回复编辑文本
	@ViewInject(R.id.hero_card_send_bt)
	private Button send_bt;// 发送按钮
	@ViewInject(R.id.hero_card_cancel_bt)
	private Button cancel_bt;// 取消按钮
	@ViewInject(R.id.hero_card_comment_noconten_tv)
	private TextView comment_noconten_tv;// 无评论tv

	private User mUser;
	private int cardId = 0;// 卡牌id
	private CardEnginImpl cardEnginImpl;
	@ViewInject(R.id.hero_card_comment_input_dilog_rl)
	private View comment_input_dilog_rl;// 输入状态容器
	@ViewInject(R.id.hero_card_comment_main_lv_rl)
	private View main_lv_ll;// 列表状态容器

	private List<CommentInfo> commentInfos;// 评论集合
	private MyHeroCommentListAdapter mAdapter;// 列表适配器
	private CommentBean commentBean;// 评论bean
	private Pager page;// 分页数据
	private String tweet_id;// 回复时使用的tweet_id
	private String reply_id;// 回复时使用评论的reply_id
	private String content;// 评论/回复的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dimming the window behind to half strength makes the activity look like a popup over the
		// previous screen.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		this.getWindow().setAttributes(lp);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_herodetails_card_comment_popwindown);
		// The @ViewInject fields stay null until this call, so it must run before initView touches
		// any view.
		ViewUtils.inject(this);
		// initData creates page and commentInfos, which loadData reads, so these three calls must
		// keep this order.
		initView();
		initData();
		loadData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hero_card_comment_lv_close_tv:// 关闭页面
			finish();
			break;
		case R.id.hero_card_comment_send_tv:// 发表评论
			// With reply_id null, the sendComment thread takes the new-comment branch.
			reply_id = null;// 新评论，不是回复
			tweet_id = null;
			main_lv_ll.setVisibility(View.GONE);
			comment_input_dilog_rl.setVisibility(View.VISIBLE);
			comment_et.setFocusable(true);
			GeneralKeyBoardUtils.openKeybord(comment_et, getApplicationContext());
			break;
		case R.id.hero_card_cancel_bt:
			// Cancel discards the typed text and returns from the input panel to the list.
			comment_et.setText("");
			main_lv_ll.setVisibility(View.VISIBLE);
			comment_input_dilog_rl.setVisibility(View.GONE);
			GeneralKeyBoardUtils.closeKeybord(comment_et, getApplicationContext());
			break;
		case R.id.hero_card_send_bt:// 发送评论/回复
			// A user who is not logged in is sent to the login screen with num 0. The typed text
			// stays in the field.
			if (!mUser.getIsLogin()) {// 是否已登陆
				Intent login = new Intent(getApplicationContext(), Login_Activity_Main.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 0);
				login.putExtras(bundle);
				startActivity(login);
			} else {
				sendComment();// 发表评论
			}

			break;
		}
	}

	/**
	 * 卡牌详情评论页发送评论
	 */
	private void sendComment() {
		// The worker thread reads the content and reply_id fields when it runs, while strs
		// captures tweet_id and reply_id at the moment of sending.
		content = comment_et.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			// Order passed to replyCardComment: user id, card id as text, content, tweet_id,
			// reply_id, and a trailing null slot.
			final String[] strs = new String[] { mUser.getUser_id(), cardId + "", content, tweet_id, reply_id, null };
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (TextUtils.isEmpty(reply_id)) {// 回复id没有值为评论状态
						NewCommentBean newcomment = cardEnginImpl.addCardComment(mUser.getUser_id(), content, cardId
								+ "");
						handler.sendMessage(handler.obtainMessage(0, newcomment));
					} else {// 回复id有值为回复状态
						ReplyCommentBean replyComment = cardEnginImpl.replyCardComment(strs);
						handler.sendMessage(handler.obtainMessage(1, replyComment));
					}
				}
			}).start();
		} else {
			showToast("评论内容不为空!");
		}
	}

	@Override
	public void initView() {
		lv_close_tv.setOnClickListener(this);// 关闭界面
		omment_send_tv.setOnClickListener(this);// 评论按钮
		cancel_bt.setOnClickListener(this);
		send_bt.setOnClickListener(this);
		pullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.android));
		// BOTH allows pull-down refresh and pull-up paging. The (false, true) proxy sets labels
		// only on the bottom loading layout.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("加载更多");// 上拉到一定距离时，显示的提示
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int postion, long id) {
				// Item positions are one ahead of commentInfos, so position 1 maps to the first
				// comment. Picking a row switches to reply mode for that comment.
				reply_id = commentInfos.get(postion - 1).reply_id;
				tweet_id = commentInfos.get(postion - 1).tweet_id;
				main_lv_ll.setVisibility(View.GONE);
				comment_input_dilog_rl.setVisibility(View.VISIBLE);
				comment_et.setFocusable(true);
				comment_et.setHint("回复:" + commentInfos.get(postion - 1).user.nickname + " "
						+ commentInfos.get(postion - 1).content);
				GeneralKeyBoardUtils.openKeybord(comment_et, getApplicationContext());
			}
		});
	}

	/**
	 * Despite its name, this holds the number of the page about to be requested, not a page size.
	 */
	private int pageSize = 0;

	/**
	 * 加载数据
	 */
	protected void loadData() {
		// Example: page "0" becomes 1 and is stored as "1"; with page_count "1", 1 <= 1 and the
		// fetch runs. If the server then returns page "1" of "1", the next call reaches 2 > 1, so
		// only the "all loaded" toast and the mode change happen.
		pageSize = Integer.parseInt(!TextUtils.isEmpty(page.getPage()) ? page.getPage() : "0");
		pageSize++;
		page.setPage(pageSize + "");
		if (pageSize <= Integer.parseInt(page.getPage_count())) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// commentBean is written here on the worker thread and read by handler case 2.
					commentBean = cardEnginImpl.CardCommentList(mUser.getUser_id(), cardId, page);
					handler.sendMessage(handler.obtainMessage(2, null));
				}
			}).start();
		} else {
			showToast("数据已加载完毕!");
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// Even without a fetch, GetDataTask must run so the pull-up spinner is closed.
			new GetDataTask().execute();
		}

	}

	/**
	 * The handler is created with the activity on the main thread, so all view updates from the
	 * worker threads go through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				NewCommentBean newComment = (NewCommentBean) msg.obj;
				if (newComment != null && newComment.result) {
					main_lv_ll.setVisibility(View.VISIBLE);
					comment_input_dilog_rl.setVisibility(View.GONE);
					comment_et.setText("");
					showToast("评论成功!");
					GeneralKeyBoardUtils.closeKeybord(comment_et, getApplicationContext());
					// After a successful post the list is emptied and the pager reset to page "0"
					// of "1" (size 10), so loadData refetches the first page.
					if (commentInfos != null && commentInfos.size() >= 0) {
						commentInfos.clear();
					}
					page.setPage("0");
					page.setPage_size("10");
					page.setPage_count("1");
					loadData();
				} else {
					// Code "10000" shows the server's own message. Any other failure, including a
					// null result, shows a generic toast.
					if (newComment != null && newComment.code.equals("10000")) {
						showToast(newComment.message);
					} else {
						showToast("评论失败!");
					}
				}
				break;
			case 1:
				ReplyCommentBean replyComment = (ReplyCommentBean) msg.obj;
				if (replyComment != null && replyComment.result) {
					GeneralKeyBoardUtils.closeKeybord(comment_et, getApplicationContext());
					main_lv_ll.setVisibility(View.VISIBLE);
					comment_input_dilog_rl.setVisibility(View.GONE);
					comment_et.setText("");
					showToast("回复成功!");
					GeneralKeyBoardUtils.closeKeybord(comment_et, getApplicationContext());
					if (commentInfos != null && commentInfos.size() >= 0) {
						commentInfos.clear();
					}
					page.setPage("0");
					page.setPage_size("10");
					page.setPage_count("1");
					loadData();
				} else {
					if (replyComment != null && replyComment.code.equals("10000")) {
						showToast(replyComment.message);
					} else {
						showToast("回复失败!");
					}
				}
				break;
			case 2:
				if (commentBean != null && commentBean.data != null) {
					List<CommentInfo> list = commentBean.data.getList();
					// Pages are appended, so pull-up accumulates rows, while every path that
					// restarts at page "0" clears the list first.
					commentInfos.addAll(list);
					if (commentInfos.size() == 0) {// 列表为空时显示无评论提示
						// An empty result disables pulling and swaps the list for the "no
						// comments" text.
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						comment_noconten_tv.setVisibility(View.VISIBLE);
						pullToRefreshListView.setVisibility(View.GONE);
					} else {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						comment_noconten_tv.setVisibility(View.GONE);
						pullToRefreshListView.setVisibility(View.VISIBLE);
					}
					if (commentBean.data.getPage() != null) {
						// The server's pager replaces the local one, so the next loadData
						// increments the server's page number and compares it with the server's
						// page_count.
						page = commentBean.data.getPage();
					}
				}
				// This runs even when the response was null, so the refresh indicator always stops
				// and the adapter redraws.
				new GetDataTask().execute();
				break;
			case 4:// 卡牌点赞
				GoodBean goodBean = (GoodBean) msg.obj;
				if (goodBean != null && goodBean.result) {
					String msgs = goodBean.data.message;
					showToast(msgs);
					// Only this exact success text bumps the like count, e.g. goods "4" becomes
					// "5" for the row saved in postion.
					if (TextUtils.equals(msgs, "点赞成功!")) {
						commentInfos.get(postion).goods = String.valueOf(Integer
								.parseInt(commentInfos.get(postion).goods) + 1);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// The combined message is shown only when the code is not "10000". Otherwise
					// nothing is shown.
					if (goodBean != null && !goodBean.code.equals("10000")) {
						showToast(goodBean.message + goodBean.data.message);
					}
				}
				break;
			}
		}

	};
	/**
	 * Index of the row last liked, set in Praise and read by handler case 4 to update that row's
	 * count.
	 */
	private int postion = 0;

	@Override
	public void initData() {
		mUser = User.getInstance();
		// A missing "cardid" extra leaves cardId at 0.
		cardId = getIntent().getIntExtra("cardid", 0);
		cardEnginImpl = new CardEnginImpl(getApplicationContext());
		commentInfos = new ArrayList<CommentInfo>();
		// The adapter holds this same list instance, so the handler's changes appear once
		// notifyDataSetChanged runs.
		mAdapter = new MyHeroCommentListAdapter(getApplicationContext(), commentInfos);
		pullToRefreshListView.setAdapter(mAdapter);
		page = new Pager();
		// Starting at page "0" with page_count "1" lets the first loadData request page 1.
		page.setPage("0");
		page.setPage_size("15");
		page.setPage_count("1");
		mAdapter.setListener(new MyHeroCommentListAdapter.HeroCommentListener() {

			@Override
			public void Praise(int index) {
				// The index is saved before the login check, so it is ready when the like result
				// arrives.
				postion = index;
				if (!mUser.getIsLogin()) {// 是否已登陆
					Intent login = new Intent(getApplicationContext(), Login_Activity_Main.class);
					Bundle bundle = new Bundle();
					bundle.putInt("num", 0);
					login.putExtras(bundle);
					startActivity(login);
				} else {// 点赞请求
					cardPraise(commentInfos.get(index).reply_id);
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down starts over: it clears the rows and resets the pager so loadData
				// fetches page 1 again.
				if (commentInfos != null && commentInfos.size() > 0) {
					commentInfos.clear();
				}
				page.setPage("0");
				page.setPage_size("10");
				page.setPage_count("1");
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up continues from the current pager, fetching the next page or reporting
				// that all pages are loaded.
				loadData();
			}
		});

	}

	/**
	 * 卡牌点赞
	 * @param reply_id
	 */
	private void cardPraise(final String reply_id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The like request uses the comment's reply_id, and its result reaches the handler
				// as code 4.
				GoodBean goodBean = cardEnginImpl.resposeCardDood(mUser.getUser_id(), reply_id);
				handler.sendMessage(handler.obtainMessage(4, goodBean));
			}
		}).start();
	}

	/**
	 * Waits 10 ms in the background, then on the main thread ends the pull-to-refresh animation
	 * and redraws the list.
	 */
	private class GetDataTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			pullToRefreshListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
}
