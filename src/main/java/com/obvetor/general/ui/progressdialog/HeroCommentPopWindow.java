/*
 * Shows a popup for one card in which the user reads its comments, posts a new comment or a reply,
 * and likes a comment. Each network call (list, add, reply, like) runs on a plain background
 * thread and sends a Message to the handler, which updates the views on the UI thread. Paging
 * state lives in the shared Pager. loadData advances its page by one and only fetches while that
 * page is within page_count, and a list reply then swaps in the server's Pager. isRefresh decides
 * whether a list reply replaces or extends commentInfos, and reply_id decides whether sending
 * posts a reply or a new comment.
 */
package com.obvetor.general.ui.progressdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.adapter.MyHeroCommentListAdapter;
import com.obvetor.general.adapter.MyHeroCommentListAdapter.HeroCommentListener;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.model.api.nav.CommentBean;
import com.obvetor.general.model.api.nav.CommentInfo;
import com.obvetor.general.model.api.nav.GoodBean;
import com.obvetor.general.model.api.nav.NewCommentBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.model.api.nav.ReplyCommentBean;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.general.utils.CustomToast;
import com.obvetor.general.utils.GeneralKeyBoardUtils;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HeroCommentPopWindow extends PopupWindow implements
		View.OnClickListener {
	@ViewInject(R.id.hero_pop_main_ll)
	private LinearLayout hero_pop_main_ll;
	@ViewInject(R.id.hero_card_send_bt)
	private Button send_bt;
	// 英雄技能评论listview
	@ViewInject(R.id.tz_hero_card_comment_pull_lv)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.hero_card_comment_main_lv_rl)
	private View main_lv_ll;
	@ViewInject(R.id.hero_card_comment_send_tv)
	private TextView omment_send_tv;
	@ViewInject(R.id.hero_card_cancel_bt)
	private Button cancel_bt;
	@ViewInject(R.id.hero_card_comment_et)
	private EditText comment_et;
	@ViewInject(R.id.hero_card_comment_lv_close_tv)
	private TextView lv_close_tv;
	@ViewInject(R.id.hero_card_comment_input_dilog_rl)
	private View comment_input_dilog_rl;
	@ViewInject(R.id.hero_card_comment_noconten_tv)
	private TextView comment_noconten_tv;
	@ViewInject(R.id.progressBar1)
	private ProgressBar progressBar1;
	// 弹出popwindow的页面
	private View conentView;
	private Context mContext;
	private CardEnginImpl cardEnginImpl;
	private CommentBean commentBean;// 卡牌-评论列表
	private User mUser;
	private String content;
	private String reply_id;

	private String tweet_id;
	private Pager page;
	private int cardId = 0;
	private int commentCount = 0;
	private boolean isRefresh = false;
	/**
	 * Handles results from the worker threads on the thread that built the popup: what 0 is a
	 * new-comment result, 1 a reply result, 2 a loaded page (read from the commentBean field,
	 * since that message carries no object) and 4 a like result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 评论卡牌
				NewCommentBean newcommentBean = (NewCommentBean) msg.obj;
				if (newcommentBean != null && newcommentBean.result) {
					hero_pop_main_ll.setGravity(Gravity.CENTER);
					main_lv_ll.setVisibility(View.VISIBLE);
					comment_input_dilog_rl.setVisibility(View.GONE);

					comment_et.setText("");
					showToast("评论成功!");
					GeneralKeyBoardUtils.closeKeybord(comment_et, mContext);
					// After a post succeeds, the rows are cleared and the Pager is set back to
					// page 0 with page_count 1, so loadData raises it to page 1 and fetches from
					// the start.
					if (commentInfos != null && commentInfos.size() >= 0) {
						commentInfos.clear();
					}
					page.setPage("0");
					page.setPage_size("10");
					page.setPage_count("1");
					loadData();
				} else if (newcommentBean != null
						&& newcommentBean.code.equals("10000")) {
					showToast(newcommentBean.message);
				} else {
					showToast("评论失败!");
				}
				break;
			case 1:// 回复评论
				ReplyCommentBean replyCommentBean = (ReplyCommentBean) msg.obj;
				if (replyCommentBean != null && replyCommentBean.result) {
					GeneralKeyBoardUtils.closeKeybord(comment_et, mContext);
					main_lv_ll.setVisibility(View.VISIBLE);
					comment_input_dilog_rl.setVisibility(View.GONE);

					comment_et.setText("");
					comment_et.setHint("发表评论");
					showToast("回复成功!");
					GeneralKeyBoardUtils.closeKeybord(comment_et, mContext);
					if (commentInfos != null && commentInfos.size() >= 0) {
						commentInfos.clear();
					}
					page.setPage("0");
					page.setPage_size("10");
					page.setPage_count("1");
					loadData();
				} else if (replyCommentBean != null
						&& replyCommentBean.code.equals("10000")) {
					showToast(replyCommentBean.message);
				} else {
					showToast("回复失败!");
				}
				break;
			case 2:// 加载卡牌评论列表
				if (commentBean != null && commentBean.data != null) {
					List<CommentInfo> list = commentBean.data.getList();
					// After a pull-down isRefresh is true, so the fresh first page replaces the
					// old rows; after a pull-up the page is appended.
					if (commentInfos != null && commentInfos.size() > 0
							&& isRefresh) {
						commentInfos.clear();
					}

					commentInfos.addAll(list);
					// No rows at all: pulling is disabled, and the list is swapped for the
					// placeholder text that invites a first comment.
					if (commentInfos.size() == 0) {
						pullToRefreshListView.setMode(Mode.DISABLED);
						comment_noconten_tv.setVisibility(View.VISIBLE);
						progressBar1.setVisibility(View.GONE);
						comment_noconten_tv.setText("还没有人评价他,快来做第一个!");
						isRefresh = false;
						pullToRefreshListView.setVisibility(View.GONE);
					} else {
						pullToRefreshListView.setMode(Mode.BOTH);
						comment_noconten_tv.setVisibility(View.GONE);
						progressBar1.setVisibility(View.GONE);
						pullToRefreshListView.setVisibility(View.VISIBLE);
					}
					// Taking the server's Pager gives later loadData calls the real page_count, so
					// pulling up stops fetching after the last page.
					if (commentBean.data.getPage() != null) {
						page = commentBean.data.getPage();
					}
				} else {
					// On failure isRefresh is set so that a tap on the placeholder retries, and
					// the page is stepped back by one so the retry asks for the same page again: a
					// failed page 3 becomes 2, and loadData raises it back to 3.
					isRefresh = true;
					progressBar1.setVisibility(View.GONE);
					comment_noconten_tv.setText("加载失败,重新加载!");
					String pages = page.getPage();
					page.setPage(String.valueOf(Integer.parseInt(pages) - 1));
				}
				// Runs on success and on failure, so the pull-to-refresh spinner always ends and
				// the adapter redraws.
				new GetDataTask().execute();
				break;
			case 4:// 点赞
				GoodBean goodBean = (GoodBean) msg.obj;
				if (goodBean != null && goodBean.result) {
					String msgs = goodBean.data.message;
					showToast(msgs);
					// The count is raised locally only when the server message equals this exact
					// text; postion was set by the adapter's Praise callback before the request
					// began, and goods holds a number as a string, e.g. "4" becomes "5".
					if (TextUtils.equals(msgs, "点赞成功!")) {
						commentInfos.get(postion).goods = String
								.valueOf(Integer.parseInt(commentInfos.get(
										postion).goods) + 1);
						mAdapter.notifyDataSetChanged();
					}
				} else if (goodBean != null && !goodBean.code.equals("10000")) {
					showToast(goodBean.message);
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Backing list shared with mAdapter; it is changed in place, so the adapter shows the changes
	 * after notifyDataSetChanged.
	 */
	private List<CommentInfo> commentInfos;
	private MyHeroCommentListAdapter mAdapter;
	/**
	 * Holds the page number that loadData last computed, not a page size.
	 */
	private int pageSize = 0;
	/**
	 * Row index of the last like request, read back when its result arrives.
	 */
	private int postion = 0;

	/**
	 * The order of the steps matters: views must be injected before initView and initData touch
	 * them, and initData must create the Pager and the adapter before loadData reads the page.
	 */
	public HeroCommentPopWindow(Activity context, int cardId) {
		this.cardId = cardId;
		conentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.tz_herodetails_card_comment_popwindown, null);
		// 包含整个评论页面的布局
		ViewUtils.inject(this, conentView);
		mContext = context;
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mypopwindow_anim_style);

		// Each setSoftInputMode call replaces the mode, so the resize-with-hidden-keyboard mode
		// set next is the one in effect.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Hides a background view held statically by HeroDetailsMainActivity whenever the
				// popup closes.
				HeroDetailsMainActivity.hero_detalis_main_fl_bg
						.setVisibility(View.GONE);
			}
		});
		// 初始化控件
		initView();
		// 默认显示加载状态
		pullToRefreshListView.setVisibility(View.GONE);
		comment_noconten_tv.setVisibility(View.VISIBLE);
		progressBar1.setVisibility(View.VISIBLE);
		initData();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hero_card_comment_lv_close_tv:
			dismiss();
			break;
		case R.id.hero_card_comment_noconten_tv:
			// Retries only after a failed load (isRefresh true); the failure branch has already
			// stepped the page back, so loadData asks for the page that failed.
			if (isRefresh) {
				progressBar1.setVisibility(View.VISIBLE);
				comment_noconten_tv.setText("正在加载..");
				page.setPage_size("10");
				page.setPage_count("1");
				loadData();
			}
			break;
		case R.id.hero_card_comment_send_tv:
			// With both ids cleared, sendComment takes the new-comment path rather than the reply
			// path.
			reply_id = null;// 新评论，不是回复
			tweet_id = null;
			hero_pop_main_ll.setGravity(Gravity.TOP);
			// Shrinks the popup to 255 dp and swaps the list for the input area, with the keyboard
			// opened on the text field.
			this.setHeight(AppUtils.dp2px(mContext, 255));
			main_lv_ll.setVisibility(View.GONE);
			comment_input_dilog_rl.setVisibility(View.VISIBLE);
			comment_et.setFocusable(true);
			comment_et.setFocusableInTouchMode(true);
			comment_et.requestFocus();
			AppUtils.openKeyboard(mContext);
			break;
		case R.id.hero_card_cancel_bt:
			hero_pop_main_ll.setGravity(Gravity.CENTER);
			comment_et.setHint("发表评论");
			main_lv_ll.setVisibility(View.VISIBLE);
			comment_input_dilog_rl.setVisibility(View.GONE);
			GeneralKeyBoardUtils.closeKeybord(comment_et, mContext);
			AppUtils.hideKeyBoard((Activity) mContext);
			break;
		case R.id.hero_card_send_bt:
			// Sending requires a logged-in user; otherwise the login screen opens with num 0 and
			// nothing is sent.
			if (!mUser.getIsLogin()) {
				Intent login = new Intent(mContext, Login_Activity_Main.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 0);
				login.putExtras(bundle);
				mContext.startActivity(login);
			} else {
				sendComment();
			}
			break;
		default:
			break;
		}
	}

	public void initView() {
		// 添加listener
		lv_close_tv.setOnClickListener(this);
		omment_send_tv.setOnClickListener(this);
		cancel_bt.setOnClickListener(this);
		send_bt.setOnClickListener(this);
		comment_noconten_tv.setOnClickListener(this);
		// 设置listview 滑动
		pullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				mContext.getResources().getDrawable(R.drawable.android));
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载");
		pullToRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int postion, long id) {
						// The minus one offsets the header row that PullToRefreshListView adds to
						// its inner ListView. Storing this row's ids makes the next send a reply
						// to it.
						reply_id = commentInfos.get(postion - 1).reply_id;
						tweet_id = commentInfos.get(postion - 1).tweet_id;
						main_lv_ll.setVisibility(View.GONE);
						comment_input_dilog_rl.setVisibility(View.VISIBLE);
						comment_et.setFocusable(true);
						comment_et.setHint("回复:"
								+ commentInfos.get(postion - 1).user.nickname
								+ " " + commentInfos.get(postion - 1).content);
						GeneralKeyBoardUtils.openKeybord(comment_et, mContext);
					}
				});

	}

	protected void loadData() {
		// An empty page counts as 0, and the page is advanced before the check. With page_count 3,
		// page 1 becomes 2 and is fetched, but page 3 becomes 4, which is more than 3, so nothing
		// is fetched and only pull-down stays enabled.
		pageSize = Integer.parseInt(TextUtils.isEmpty(page.getPage()) ? "0"
				: page.getPage());
		pageSize++;
		page.setPage(pageSize + "");
		if (pageSize <= Integer.parseInt(page.getPage_count())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The result is written to the shared commentBean field rather than sent in
					// the message; case 2 reads it from there.
					commentBean = cardEnginImpl.CardCommentList(
							mUser.getUser_id(), cardId, page);
					handler.sendMessage(handler.obtainMessage(2, null));
				}
			}).start();
		} else {
			showToast("数据已加载完毕!");
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// No fetch happens on this path, so the task is what ends the pending refresh
			// animation.
			new GetDataTask().execute();
		}

	}

	public void initData() {
		// The first request asks for 15 rows per page; the later resets in this class ask for 10.
		mUser = User.getInstance();
		cardEnginImpl = new CardEnginImpl(mContext);
		commentInfos = new ArrayList<CommentInfo>();
		mAdapter = new MyHeroCommentListAdapter(mContext, commentInfos);
		pullToRefreshListView.setAdapter(mAdapter);
		page = new Pager();
		page.setPage("0");
		page.setPage_size("15");
		page.setPage_count("1");
		mAdapter.setListener(new HeroCommentListener() {
			@Override
			public void Praise(int index) {
				// The row index is stored before the login check, so the like result can find its
				// row.
				postion = index;
				if (!mUser.getIsLogin()) {
					Intent login = new Intent(mContext,
							Login_Activity_Main.class);
					Bundle bundle = new Bundle();
					bundle.putInt("num", 0);
					login.putExtras(bundle);
					mContext.startActivity(login);
				} else {

					cardPraise(commentInfos.get(index).reply_id);
				}
			}
		});

		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A pull-down resets the page to 0 and sets isRefresh, so page 1 is
						// fetched and replaces the current rows.
						isRefresh = true;
						page.setPage("0");
						page.setPage_size("10");
						page.setPage_count("1");
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up keeps the current page, so loadData asks for the next one and
						// the rows are appended.
						isRefresh = false;
						loadData();
					}
				});
	}

	/**
	 * Sleeps 10 ms off the UI thread; onPostExecute then runs on the UI thread, ending the refresh
	 * animation and redrawing the list.
	 */
	private class GetDataTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// Simulates a background job.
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

	/**
	 * 卡牌点赞
	 */
	private void cardPraise(final String reply_id) {
		// Unlike the list call, the like result travels in msg.obj.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GoodBean goodBean = cardEnginImpl.resposeCardDood(
						mUser.getUser_id(), reply_id);
				handler.sendMessage(handler.obtainMessage(4, goodBean));
			}
		}).start();

	}

	/**
	 * 发表评论
	 */
	private void sendComment() {
		content = comment_et.getText().toString();
		// Empty text is rejected with a toast and no request is made.
		if (!TextUtils.isEmpty(content)) {
			// Arguments for replyCardComment, in this order: user id, card id, text, tweet id,
			// reply id and a final null.
			final String strs[] = new String[] { mUser.getUser_id(), cardId + "",
					content, tweet_id, reply_id, null };
			new Thread(new Runnable() {
				@Override
				public void run() {
					// reply_id is read when the thread runs; an empty or null value posts a new
					// comment, anything else posts a reply.
					if (TextUtils.isEmpty(reply_id)) {
						// 新增
						NewCommentBean newcommentBean = cardEnginImpl.addCardComment(
								mUser.getUser_id(), content, cardId + "");
						handler.sendMessage(handler.obtainMessage(0,
								newcommentBean));
					} else {
						// 回复
						ReplyCommentBean replyCommentBean = cardEnginImpl
								.replyCardComment(strs);
						handler.sendMessage(handler.obtainMessage(1,
								replyCommentBean));
					}
				}
			}).start();
		} else {
			showToast("评论内容不为空!");
		}

	}

	public void showPopupWindow(View parent) {
		// Shown only when the popup is not already open, so repeated calls do not show it twice.
		if (!this.isShowing()) {
			// 垂直居中显示popupwindow
			this.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
		}
	}

	public void hidePopupWindow(View parent) {
		if (this.isShowing()) {
			this.dismiss();
		}
	}

	/**
	 * Every message is shown for the long toast duration.
	 */
	protected void showToast(String msg) {
		CustomToast customToast = new CustomToast(mContext, msg,
				Toast.LENGTH_LONG);
		customToast.show();
	}

}
