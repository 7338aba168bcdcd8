/*
 * Shows the signed-in user's mailbox as a paged pull-to-refresh list. Pages are fetched on worker
 * threads, and the results are applied on the UI thread through one Handler. loadData advances the
 * shared Pager and posts what=0. The handler then merges or replaces messageList, takes the
 * server's Pager, rolls the page back on failure, and runs GetDataTask to end the pull animation
 * and refresh the adapter. The adapter's delete and mark-read callbacks post what=1 or what=2,
 * with delIndex naming the row. Long-pressing a message that has a code opens a popup whose button
 * copies that code to the clipboard.
 */
package com.obvetor.general.controller;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.adapter.MyMailboxAdapter;
import com.obvetor.general.adapter.MyMailboxAdapter.onMailboxAdapterListener;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.MailboxMsgBean;
import com.obvetor.general.model.api.MessageBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.NetUtil;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的信箱
 * 
 */
public class MyUserMailboxActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;

	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;

	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;

	@ViewInject(R.id.mailbox_pull_refresh_list)
	private PullToRefreshListView pullToRefreshListView;

	@ViewInject(R.id.linear_juhua)
	public LinearLayout linear_juhua;

	@ViewInject(R.id.no_mailbox_tv)
	private TextView no_mailbox_tv;
	
	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;

	/**
	 * Holds the page number loadData last computed, not a page size; for example, page "2" makes
	 * it 3.
	 */
	private int pageSize = 0;
	/**
	 * isRefresh has two uses: after a pull-down it makes the next page-1 result replace the list,
	 * and while the overlay shows a retry message it lets a tap on the overlay reload (which
	 * replaces the list only if it reloads page 1).
	 */
	private boolean isRefresh;

	@ViewInject(R.id.progressBar1)
	public View progressBar1;

	private MyMailboxAdapter mAdapter;
	// 用户对象信息
	private User mUser;
	/**
	 * Written by the loader thread and read by the handler's what=0 case after the message is
	 * posted.
	 */
	private MailboxMsgBean mailboxMsgBean;
	/**
	 * Shared paging cursor: loadData increments its page before each request, and the handler
	 * replaces it with the server's Pager on success or decrements its page on failure, so a retry
	 * asks for the same page again.
	 */
	private Pager page;
	/**
	 * 存储消息对象
	 */
	private List<MessageBean> messageList;

	private MessageBean messageBean;

	/**
	 * 点击礼包码时弹出的PopupWindow
	 */
	private PopupWindow popupWindow;

	private ClipboardManager cm = null;
	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views; worker threads
	 * only post results to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mailboxMsgBean != null && mailboxMsgBean.getData() != null) {
					// 加载正常，有数据
					List<MessageBean> listTemp = mailboxMsgBean.getData()
							.getList();
					if (listTemp != null && listTemp.size() > 0) {

						// Only page 1 replaces the list: a retried later page is added to it.
						if (messageList != null && messageList.size() > 0
								&& isRefresh && "1".equals(page.getPage())) {// 该数据是刷新数据
							messageList.clear();
							Toast.makeText(getApplicationContext(), "刷新成功!",
									Toast.LENGTH_LONG).show();
						}
						// Also reached on the first load, when messageList is empty and nothing is
						// cleared.
						messageList.addAll(listTemp);
						pullToRefreshListView.setVisibility(View.VISIBLE);
						linear_juhua.setVisibility(View.GONE);
					} else {
						// list无数据(没有更多数据了)
						pullToRefreshListView.setVisibility(View.GONE);
						// An empty page hides the list and shows the overlay as an empty notice;
						// clearing isRefresh makes taps on it do nothing.
						linear_juhua.setVisibility(View.VISIBLE);
						progressBar1.setVisibility(View.GONE);
						no_mailbox_tv.setText("暂无消息!");
						isRefresh = false;
					}

					if (mailboxMsgBean.getData().getPager() != null) {
						// Taking the server's Pager sets page_count, which loadData compares
						// against to stop paging; for example, page 3 of 3 makes the next pull-up
						// show the finished toast.
						page = mailboxMsgBean.getData().getPager();
						if (page != null && !page.getPage().equals("1")) {
							Toast.makeText(getApplicationContext(),
									page.getPage() + "/"
											+ page.getPage_count(),
									Toast.LENGTH_SHORT).show();
						}
					}

					if (!mailboxMsgBean.result) {
						Toast.makeText(getApplicationContext(),
				        		mailboxMsgBean.reason, Toast.LENGTH_LONG).show();
						String pages = page.getPage();
						// Rolling back, for example from "2" to "1", lets the overlay tap request
						// page 2 again.
						page.setPage(String.valueOf(Integer.parseInt(pages) - 1));

						progressBar1.setVisibility(View.GONE);
						linear_juhua.setVisibility(View.VISIBLE);
						no_mailbox_tv.setText("点击屏幕,重新加载!");
						isRefresh = true;
					}

				} else {
					// 该加载失败
					String pages = page.getPage();
					// A reply with no data can't supply a Pager, so the page number loadData set
					// is undone here.
					page.setPage(String.valueOf(Integer.parseInt(pages) - 1));

					progressBar1.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.GONE);
					linear_juhua.setVisibility(View.VISIBLE);
					no_mailbox_tv.setText("点击屏幕,重新加载!");
					isRefresh = true;
				}
				// Runs after every outcome, so the pull-to-refresh indicator resets and the
				// adapter sees the updated list.
				new GetDataTask().execute();
				break;
			case 1:
				linear_juhua.setVisibility(View.GONE);
				String flag = (String) msg.obj;
				if (flag.contains("true")) {
					// 删除成功
					messageList.remove(delIndex);
					Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT)
							.show();
					mAdapter.notifyDataSetChanged();
				} else {
					// 删除失败
					Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				linear_juhua.setVisibility(View.GONE);
				String obj = (String) msg.obj;
				Log.i("obj", obj);
				if (obj.contains("true")) {
					// Only the local flag is changed; the adapter redraws the row from it.
					messageList.get(delIndex).setIs_read("1");
					Toast.makeText(getApplicationContext(), "操作成功!", Toast.LENGTH_SHORT)
							.show();
					mAdapter.notifyDataSetChanged();
				} else {
					// 操作失败
					Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT)
							.show();
				}
			default:
				break;
			}
		};
	};
	/**
	 * 点击删除并得到删除项的ID
	 */
	private int delIndex = -1;

	/**
	 * 点击礼包码项时,得到该条记录的位置ID
	 */
	private int pid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_myseru_mailbox_activity);
		ViewUtils.inject(this);
		
		share_ll.setVisibility(View.GONE);
		title_tv.setText("我的信箱");

		linear_juhua.setOnClickListener(this);

		// Views must be injected first; initData then builds the list and Pager that loadData
		// reads, and initPopWindow must run before any long press or scroll touches popupWindow.
		initView();
		initData();
		initPopWindow();
		if (NetUtil.checkNetWork(getApplicationContext())) {// 有网络
			pullToRefreshListView.setVisibility(View.GONE);
			linear_juhua.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.VISIBLE);
			// Without a network only a toast appears and no page is requested.
			loadData();
		} else {
			showToast("无网络连接!");
		}
		Log.i("user_id", mUser.getUser_id());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.linear_juhua:
			// Taps are ignored while the overlay shows the empty notice or a loading spinner.
			if (isRefresh) {// 为true时则刷新
				linear_juhua.setVisibility(View.VISIBLE);
				progressBar1.setVisibility(View.VISIBLE);
				no_mailbox_tv.setText("加载中...");
				loadData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		pullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.android));
		// BOTH enables pull-down refresh and pull-up paging; loadData narrows it to
		// PULL_FROM_START once all pages are loaded.
		pullToRefreshListView.setMode(Mode.BOTH);// 两头都可滚动

		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载");
	}

	@Override
	public void initData() {
		messageList = new ArrayList<MessageBean>();
		mUser = User.getInstance();
		mAdapter = new MyMailboxAdapter(MyUserMailboxActivity.this, messageList);
		mAdapter.setListener(new onMailboxAdapterListener() {

			// 删除消息
			@Override
			public void delMessage(final int position) {
				// Recorded so the handler knows which row to remove when the reply arrives; the
				// worker thread reads messageList.get(position) again for the id.
				delIndex = position;
				Log.i("title", messageList.get(position).getTitle().toString());
				mAdapter.notifyDataSetChanged();
				// 请求网络进行删除
				new Thread(new Runnable() {

					@Override
					public void run() {
						String resultJson = GetJson.delMessage(
								mUser.getUser_id(), AppUtils
										.getDeviceId(MyUserMailboxActivity.this),
								messageList.get(position).getId());
						handler.sendMessage(handler.obtainMessage(1,
								resultJson));
					}
				}).start();
			}

			// 标为已读
			@Override
			public void readMessage(final int position) {
				delIndex = position;
				Log.i("title", messageList.get(position).getTitle().toString());
				new Thread(new Runnable() {

					@Override
					public void run() {
						String resultJson = GetJson.readMseeage(
								mUser.getUser_id(), AppUtils
										.getDeviceId(MyUserMailboxActivity.this),
								messageList.get(position).getId());
						handler.sendMessage(handler.obtainMessage(2,
								resultJson));
					}
				}).start();
			}
		});
		pullToRefreshListView.setAdapter(mAdapter);

		// Starting at page 0 with page_count 1 makes the first loadData request page 1, which
		// passes its bound check before any server Pager is known.
		page = new Pager();
		page.setPage("0");
		page.setPage_size("15");
		page.setPage_count("1");

		// 刷新监听
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 获取系统当前的显示时间   
				        String label = DateUtils.formatDateTime(getApplicationContext(), 
				                System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);  
				      //设置上一次操作的时间标签   
				        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);  
						// Restores pull-up paging after loadData switched to PULL_FROM_START at
						// the last page.
						if (pullToRefreshListView.getMode() != Mode.BOTH) {
							pullToRefreshListView.setMode(Mode.BOTH);// mode模式置为两头都可以拉动
						}
						isRefresh = true;
						// Resetting to page 0 makes loadData fetch page 1, which replaces the list
						// because isRefresh is set.
						page.setPage("0");
						page.setPage_size("15");
						page.setPage_count("1");
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						
						// Pull-up appends the next page to the existing list.
						isRefresh = false;
						loadData();

					}
				});

		// 点击消息打开详情
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion, long id) {
				Intent details = new Intent(MyUserMailboxActivity.this, MailboxDetailsActivity.class);
				// Row positions here run one ahead of messageList indexes, so row postion maps to
				// index postion - 1.
				details.putExtra("msgId", messageList.get(postion - 1).getId());
				startActivity(details);
			}
		});

		// 礼包码点击(长按)
		pullToRefreshListView.getRefreshableView()
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View view, int postion, long id) {
						Log.i("code-1", messageList.get(postion - 1).getCode()
								+ "");
						if (postion < messageList.size()) {
							Log.i("code", messageList.get(postion).getCode() + "");
						}
						if (!TextUtils.isEmpty(messageList.get(postion - 1)
								.getCode())) {
							// 只有带有礼包码时才显示
							int[] arr = new int[2];
							view.getLocationOnScreen(arr);
							int x = arr[0];
							int y = arr[1];
							// x and y are the row's top-left corner on screen; showPop places the
							// popup above it.
							showPop(view, x, y, postion - 1);
						} else {// 没有礼包码时隐藏
							if (popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});

		pullToRefreshListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// scrollState == 2是 惯性滚动
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					// A fling moves the rows away from the popup, so it is closed.
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	protected void loadData() {
		// An empty page string counts as 0; for example, page "2" becomes 3, and that value is
		// written back before the request.
		pageSize = Integer
				.parseInt(!TextUtils.isEmpty(page.getPage()) ? page.getPage()
						: "0");
		pageSize = pageSize + 1;
		page.setPage(pageSize + "");
		
		// page_count comes from the last server Pager, or is 1 before any reply.
		if (pageSize <= Integer.parseInt(page.getPage_count())) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					mailboxMsgBean = GetJson.getAllMailboxList(mUser
							.getUser_id(), AppUtils
							.getDeviceId(MyUserMailboxActivity.this), page);
					// The result travels through the mailboxMsgBean field, not the message, so obj
					// is null.
					handler.sendMessage(handler.obtainMessage(0, null));
					Log.i("mailboxMsgBean", mailboxMsgBean + "");
				}
			}).start();
		} else {
			showToast("数据已加载完毕!");
			// Turns off pull-up until a pull-down restores BOTH; GetDataTask ends the pull
			// animation that is still running.
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);// 将模式改变
			new GetDataTask().execute();
		}

	}

	/**
	 * 点击礼包码时,将PopupWindow显示出来
	 * 
	 * @param x 触点图标的横坐标
	 * @param y 触点图标的纵坐标
	 */
	public void showPop(View parent, int x, int y, int postion) {

		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			// The popup is shown again only for a different row, so long-pressing the same row
			// twice closes it.
			if (pid != postion) {// 不相同才可以弹出
				// y - 140 puts the popup 140 pixels above the row's top edge.
				popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y-140);
				popupWindow.update();
			}
		} else {
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y-140);
		}
		// pid is updated even when the popup closes; the copy button reads messageList.get(pid).
		pid = postion;
		Log.i("huang", "pid:"+pid);
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopWindow() {
		View popView = View.inflate(MyUserMailboxActivity.this,
				R.layout.tz_mailbox_lv_item_pop, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Closing on outside touches works together with the background drawable set just below.
		popupWindow.setOutsideTouchable(true);// 当点击屏幕其他部分则撤消菜单
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);// 设置背景颜色为透明
		popupWindow.setBackgroundDrawable(dw);

		popView.findViewById(R.id.mailbox_libaoma_tv).setOnClickListener(
				new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {

						if (cm == null) {
							// Fetched on the first copy and kept for later ones.
							cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						}
						cm.setText(messageList.get(pid).getCode());
						popupWindow.dismiss();

						// The toast reads the text back from the clipboard rather than from the
						// message.
						Toast.makeText(getApplicationContext(),
								"礼包代码为:" + cm.getText(), Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	/**
	 * Returns to the UI thread after a short pause; onPostExecute ends the pull-to-refresh state
	 * and redraws the list after the handler or loadData changed it.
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
			// Call onRefreshComplete when the list has been refreshed.
			pullToRefreshListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();

			super.onPostExecute(result);
		}
	}
}
