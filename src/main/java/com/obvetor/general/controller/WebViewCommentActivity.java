/*
 * Shows the comments for one referrer_id in a paged pull-to-refresh list and lets the user post a
 * new comment or reply to an existing one, optionally with photos. loadData advances the Pager and
 * fetches on a worker thread; the Handler then merges the result on the UI thread, and GetDataTask
 * ends the refresh animation. sendComment and sendMsg post in the background and report back
 * through Handler messages 2 and 1, with 3 on an exception. Photos are kept in the static
 * ImageUtils.bmps and ImageUtils.urls lists, whose first two entries are placeholders for the
 * gallery and camera cells of the upload grid.
 */
package com.obvetor.general.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.adapter.CommentGVphotoAdapter;
import com.obvetor.general.adapter.WebView_Coment_Adpter;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.ui.progressdialog.CommenInputtPopupWindow;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.general.utils.GeneralKeyBoardUtils;
import com.obvetor.general.utils.ImageUtils;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.NetUtil;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WebViewCommentActivity extends MyBaseActivity {

	@ViewInject(R.id.progressBar1)
	public View progressBar1;

	@ViewInject(R.id.pb_des_tv)
	public TextView pb_des_tv;

	@ViewInject(R.id.linear_juhua)
	public LinearLayout linear_juhua;

	/**
	 * Backing list passed to the adapter; the Handler appends each fetched page to it, or clears
	 * it first on a refresh.
	 */
	private List<list> commentList;

	@ViewInject(R.id.article_comment_list)
	private PullToRefreshListView pullToRefreshListView;

	private CommentGVphotoAdapter upAdapter;
	private WebView_Coment_Adpter adpter;
	private ArticleCommentModel CommentModel;
	private String user_id;
	private String referrer_id;
	/**
	 * True means the next result replaces the list rather than being appended; it also enables
	 * tap-to-retry on linear_juhua after a failure or an empty result.
	 */
	private boolean isRefresh = false;

	/**
	 * Request cursor: loadData increments its page before fetching, and the Handler replaces it
	 * with the pager the server returns.
	 */
	private Pager page;
	private int pageSize = 0;// 当前页码

	/**
	 * When non-null, the OK button sends a reply to this comment instead of posting a new comment.
	 */
	private list replyInfo;// 回复对象
	private ArticleCommentModel replyModel;
	private User mUser;

	private TextView comment_ok;// 评论按钮

	private EditText comment_edit;

	private GridView upload_pictures_gv;// 上传评论的编辑页面显示

	private CommenInputtPopupWindow inputPop;// 评论输入界面

	private String srcPath;// 拍照后存储路径

	/**
	 * Raw response text of the last new-comment request; case 2 of the Handler checks it by
	 * substring.
	 */
	private String webcommet;

	private TextView comment_des;

	@OnClick(value = { R.id.input_ft, R.id.tz_comemnt_webview_goback,
			R.id.linear_juhua, R.id.web_all_evaluation_search })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.web_all_evaluation_search:
		case R.id.input_ft:
			// A new comment: no reply target, and the grid is shown again because starting a
			// reply hides it.
			replyInfo = null;
			// A new comment has no reply target, and the grid must be shown again because starting
			// a reply hides it.
			upload_pictures_gv.setVisibility(View.VISIBLE);
			comment_edit.setHint("写评论");
			inputPop.start();
			break;
		case R.id.tz_comemnt_webview_goback:
			WebViewCommentActivity.this.finish();
			break;
		case R.id.linear_juhua:

			// A tap retries only when isRefresh is set, which the Handler does after a failed or
			// empty load.
			if (isRefresh) {
				linear_juhua.setVisibility(View.VISIBLE);
				progressBar1.setVisibility(View.VISIBLE);
				pb_des_tv.setText("加载中...");
				loadData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview_comment);
		ViewUtils.inject(this);
		initView();
		initData();
		// Resets the shared photo lists in place, so any pictures left from earlier use are
		// dropped while the adapter keeps the same list objects.
		bmpsAndurlsClear();
		if (NetUtil.checkNetWork(getApplicationContext())) {
			linear_juhua.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.VISIBLE);
			loadData();
		} else {
			showToast("无网络连接!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_popupwindow_comment_cha:
		case R.id.comment_top_ll:
			comment_edit.clearFocus();// 光标取消
			comment_edit.setHint("");
			inputPop.close();
			GeneralKeyBoardUtils.closeKeybord(comment_edit,
					getApplicationContext());
			break;
		case R.id.web_popupwindow_comment_ok:
			if (mUser.getIsLogin()) {// 判断是否登录
				// A size of 2 means only the two placeholder entries are present, so no photo has
				// been picked.
				if (comment_edit.getText().length() == 0
						&& ImageUtils.bmps.size() == 2) {
					Toast.makeText(getApplicationContext(), "请输入内容或图片!",
							Toast.LENGTH_LONG).show();
				} else {
					if (replyInfo != null) {
						pb_des_tv.setText("回复中...");
						progressBar1.setVisibility(View.VISIBLE);
						sendMsg(comment_edit.getText().toString());
					} else {
						pb_des_tv.setText("评论中...");
						progressBar1.setVisibility(View.VISIBLE);
						sendComment();
					}
					// The popup closes right away, while the request keeps running on its own
					// thread.
					inputPop.close();
				}
				break;
			} else {
				Intent login = new Intent(this, Login_Activity_Main.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 0);
				login.putExtras(bundle);
				startActivity(login);
			}
		}
	}

	@Override
	public void initView() {
		View inputView = LayoutInflater.from(this).inflate(
				R.layout.tuzhu_popupwindow_comment_layout, null);
		initInputView(inputView);
		inputPop = new CommenInputtPopupWindow(this,
				findViewById(R.id.tz_webcomment_ac), inputView);

		pullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.android));
		// BOTH enables pull-down refresh and pull-up paging; loadData drops to PULL_FROM_START
		// once the last page is reached, and onPullDownToRefresh restores BOTH.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载");
	}

	private void initInputView(View v) {
		v.findViewById(R.id.comment_top_ll).setOnClickListener(this);
		v.findViewById(R.id.web_popupwindow_comment_cha).setOnClickListener(
				this);
		comment_ok = (TextView) v.findViewById(R.id.web_popupwindow_comment_ok);
		comment_des = (TextView) v.findViewById(R.id.comment_repay_tv);
		comment_des.setText("发表评论");
		comment_ok.setOnClickListener(this);
		comment_edit = (EditText) v
				.findViewById(R.id.web_popupwindow_comment_edit);

		upload_pictures_gv = (GridView) v.findViewById(R.id.upload_pictures_gv);
		upAdapter = new CommentGVphotoAdapter(WebViewCommentActivity.this,
				ImageUtils.bmps, ImageUtils.urls, 0);
		upAdapter
				.setListener(new CommentGVphotoAdapter.PhotoVideoGridListener() {

					@Override
					public void removeUrls(int position, int index) {
						if (ImageUtils.bmps.size() == 2) {
							// 意见留言提示语变回去
							comment_edit.setHint("写评论");
						}
					}
				});
		upload_pictures_gv.setAdapter(upAdapter);
		upload_pictures_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// Cell 0 opens the gallery (request 2) and cell 1 the camera (request 1); cells
				// after them are picked photos and do nothing on click.
				if (postion == 0) {
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, 2);

				} else if (postion == 1) {
					startCamera();
				}
			}
		});
	}

	/** 加载数据 **/
	protected void loadData() {
		final String uuid = AppUtils.getAppFilesDir(getApplicationContext());
		// An empty page counts as 0. Example: page "0" with page_count "1" gives pageSize 1, which
		// is within 1, so page 1 is fetched. If the server then returns page "1" and page_count
		// "3", the next pull-up asks for page 2.
		pageSize = Integer.parseInt((!TextUtils.isEmpty(page.getPage())) ? page
				.getPage() : "0");
		pageSize++;
		page.setPage(String.valueOf(pageSize));
		// Past page_count no request is made: a toast is shown, pull-up is disabled, and
		// GetDataTask still runs so the spinner stops.
		if (pageSize <= Integer.parseInt(page.getPage_count())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread; the result is handed over through the CommentModel
					// field, and message 0 tells the Handler to read it.
					CommentModel = GetJson.getAllWebComent(user_id, uuid,
							referrer_id, page);
					Log.i("devlog", "CommentModel:" + CommentModel);
					handler.sendMessage(handler.obtainMessage(0, null));
				}
			}).start();

		} else {
			Toast.makeText(getApplicationContext(), "数据已加载完毕!",
					Toast.LENGTH_LONG).show();
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			new GetDataTask().execute();
		}

	}

	@Override
	public void initData() {
		mUser = User.getInstance();
		commentList = new ArrayList<list>();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		user_id = bundle.getString("user_id");
		referrer_id = bundle.getString("referrer_id");

		page = new Pager();
		page.setPage("0");
		page.setPage_size("15");
		page.setPage_count("1");
		adpter = new WebView_Coment_Adpter(this, commentList);
		adpter.setListener(new WebView_Coment_Adpter.ComentAdpterListener() {
			@Override
			public void replyComment(list strongest_Card) {

				// Replies hide the photo grid, so any picked photos are dropped before the reply
				// starts.
				bmpsAndurlsClear();// 先清空图片集合
				replyInfo = strongest_Card;
				comment_edit.setHint("回复："
						+ replyInfo.getUser().getNickname());
				inputPop.start();
				upload_pictures_gv.setVisibility(View.GONE);
			}
		});
		pullToRefreshListView.setAdapter(adpter);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// 设置下拉刷新模式
						if (pullToRefreshListView.getMode() != PullToRefreshBase.Mode.BOTH) {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						}

						// 更新显示的Label
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						isRefresh = true;
						// Resetting to page "0" makes loadData's increment request page 1, and
						// page_count "1" lets that first request through.
						page.setPage("0");
						page.setPage_size("15");
						page.setPage_count("1");
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up appends the next page instead of replacing the list.
						isRefresh = false;
						loadData();
					}
				});

	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				if (CommentModel != null && CommentModel.getData() != null) {
					List<list> listtemp = CommentModel.getData().getList();
					if (listtemp != null && listtemp.size() > 0) {
						// The old list is cleared only when this load was a refresh; otherwise the
						// page is appended.
						if (commentList != null && commentList.size() >= 0
								&& isRefresh == true) {
							commentList.clear();// 清除原来的数据
						}
						commentList.addAll(listtemp);
						pullToRefreshListView.setVisibility(View.VISIBLE);
						linear_juhua.setVisibility(View.GONE);

					} else {
						pullToRefreshListView.setVisibility(View.GONE);
						linear_juhua.setVisibility(View.VISIBLE);
						progressBar1.setVisibility(View.GONE);
						pb_des_tv.setText("暂无评论!");
						isRefresh = false;
					}
					if (CommentModel.getData().getPager() != null) {
						// Adopting the server's pager means its page_count bounds later loadData
						// calls.
						page = CommentModel.getData().getPager();
						if (page != null) {
							/**
							 * Toast用来显示评论信息(page/total_page)
							 */

							if (!page.getPage().equals("1")) {// 第一次显示的时候不需要Toast
								Toast.makeText(getApplicationContext(),
										page.getPage() + "/"
												+ page.getPage_count(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else {
					// On failure the page is stepped back so a retry requests the same page again.
					// Example: page "2" becomes "1", and the next loadData asks for 2.
					String pages = page.getPage();
					page.setPage(String.valueOf(Integer.parseInt(pages) - 1));
					progressBar1.setVisibility(View.GONE);
					pb_des_tv.setText("点击屏幕,重新加载!");
					isRefresh = true;
				}
				// Runs after every load result, successful or not, to stop the refresh animation
				// and redraw the list.
				new GetDataTask().execute();
				break;
			case 1:
				linear_juhua.setVisibility(View.GONE);
				// Reply result: any returned data clears the reply target and input, then reloads
				// from page 1.
				if (replyModel != null && replyModel.getData() != null) {
					replyInfo = null;
					GeneralKeyBoardUtils.closeKeybord(comment_edit,
							getApplicationContext());
					comment_edit.setText("");
					isRefresh = true;
					page.setPage("0");
					page.setPage_size("15");
					page.setPage_count("1");
					loadData();
				}
				// The result string decides the toast: "true" means success, "false" means failure
				// and a reload, and anything else, including a null model, is treated as a
				// timeout.
				if (replyModel != null
						&& TextUtils.equals(replyModel.getResult(), "true")) {
					showToast("回复成功!");
				} else if (replyModel != null
						&& TextUtils.equals(replyModel.getResult(), "false")) {
					showToast("回复失败!");// 回复失败,刷新整个页面
					isRefresh = true;
					page.setPage("0");
					page.setPage_count("1");
					loadData();
					progressBar1.setVisibility(View.GONE);
					pb_des_tv.setText("点击屏幕,重新加载!");
					isRefresh = true;

				} else {
					page.setPage("0");
					page.setPage_count("1");
					showToast("网络请求超时!");
					progressBar1.setVisibility(View.GONE);
					pb_des_tv.setText("点击屏幕,重新加载!");
					isRefresh = true;
				}
				break;
			case 2:
				linear_juhua.setVisibility(View.GONE);
				// The checks run in order and the first match wins, so a response containing
				// "true" is treated as success even if it also contains "207" or "206".
				if (webcommet.contains("true")) {
					replyInfo = null;
					bmpsAndurlsClear();
					comment_edit.setText("");
					GeneralKeyBoardUtils.closeKeybord(comment_edit,
							getApplicationContext());
					isRefresh = true;
					page.setPage("0");
					page.setPage_size("15");
					page.setPage_count("1");
					loadData();
					Toast.makeText(getApplicationContext(), "评论成功",
							Toast.LENGTH_SHORT).show();
				} else if (webcommet.contains("207")) {
					Toast.makeText(getApplicationContext(), "请勿频繁评论",
							Toast.LENGTH_LONG).show();
				} else if (webcommet.contains("206")) {
					Toast.makeText(getApplicationContext(), "请勿相同评论",
							Toast.LENGTH_LONG).show();
				} else if (webcommet.contains("false")) {

					Toast.makeText(getApplicationContext(), "评论失败",
							Toast.LENGTH_SHORT).show();

				}

				break;
			// Sent when sending a comment or reply threw an exception; it only hides the progress
			// overlay.
			case 3:
				linear_juhua.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posts a new comment; the edit text is read on the worker thread, and message 2 carries the
	 * outcome through webcommet.
	 */
	private void sendComment() {
		linear_juhua.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					webcommet = GetJson.getWebComent(
							mUser.getUser_id(), comment_edit.getText()
									.toString().trim(), referrer_id)
							.readString();
					Log.i("devlog", "webcommet:" + webcommet);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	/**
	 * Sends the reply for replyInfo on a worker thread, and message 1 carries the outcome through
	 * replyModel.
	 */
	private void sendMsg(final String cotext) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					replyModel = GetJson.getAllWebComent_back(user_id,
							referrer_id, cotext, replyInfo.getTweet_id(),
							replyInfo.getReply_id());
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
					// Toast只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "请确定网络",
									Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}
			}
		}).start();

	}

	// 加载完成后调用
	private class GetDataTask extends AsyncTask<Object, Void, Object> {

		/**
		 * The 10 ms sleep does no real work; the task exists so that onPostExecute stops the
		 * refresh and notifies the adapter on the UI thread.
		 */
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
			adpter.notifyDataSetChanged();// 刷新adapter
			super.onPostExecute(result);
		}
	}

	// 清空发送评论或回复的图片url和图片buffer集合
	public void bmpsAndurlsClear() {
		// Refills each list with two placeholder entries matching the gallery and camera cells,
		// clearing them in place so the adapter keeps the same lists.
		if (ImageUtils.urls != null && ImageUtils.bmps != null) {
			ImageUtils.urls.clear();
			ImageUtils.bmps.clear();
			ImageUtils.urls.add("");
			ImageUtils.urls.add("");
			ImageUtils.bmps.add(null);
			ImageUtils.bmps.add(null);
		}
	}

	/*-----------------------------启动相机----------------------*/
	private void startCamera() {
		// Opens the camera only when external storage is mounted; the result comes back as request
		// code 1.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(it, 1);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns without touching the photo lists.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1: // 启动相机
			// 保存路径
			srcPath = "";
			// No output URI is passed to the camera, so the image arrives as a Bitmap in the
			// "data" extra.
			Bitmap b = (Bitmap) data.getExtras().get("data");
			// The file name is the current time down to the second, placed under
			// ImageUtils.imgPath with a .jpg suffix.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			String name = sdf.format(new Date());
			String fileNmae = ImageUtils.imgPath + name + ".jpg";

			srcPath = fileNmae;
			System.out.println(srcPath + "----------");
			File myCaptureFile = new File(fileNmae);
			BufferedOutputStream bos;
			try {
				if ((Environment.getExternalStorageState())
						.equals(Environment.MEDIA_MOUNTED)) {
					if (!myCaptureFile.getParentFile().exists()) {
						myCaptureFile.getParentFile().mkdirs();
					}
					bos = new BufferedOutputStream(new FileOutputStream(
							myCaptureFile));
					// The image is saved as a JPEG at quality 80, and getpath then reloads it from
					// this file.
					b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
					bos.close();

				} else {
					Toast toast = Toast.makeText(this, "保存失败，SD卡无效",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				getpath(srcPath);

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;

		case 2: // 从相册选取

			if (data != null) {
				Uri uri = data.getData();
				// Converts the gallery Uri into a file path, because getpath loads the image from
				// a local path.
				srcPath = getRealFilePath(getApplicationContext(), uri);
				getpath(srcPath);
			}
			break;
		}

	}

	/**
	 * 将图片的Uri转换成本地文件路径
	 * 
	 * @param uri
	 *            图片地址
	 * @return 文件路径, 无法解析时为null
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		// Resolves the path by scheme: a missing or file scheme returns the Uri path, a content
		// scheme reads the MediaStore DATA column of the first row, and any other scheme returns
		// null.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// A missing DATA column gives -1, and then null is returned.
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 获得位图并把其放到GirdView中
	 * 
	 * @param img_path
	 */
	private void getpath(String img_path) {

		// A null or empty path, such as an unresolved gallery Uri, adds nothing.
		if ((img_path != null) && (!img_path.equals(""))) {
			Bitmap bitmap = ImageUtils.getLoacalBitmap(img_path); // 从本地取图片

			// The loaded image is redrawn as a 480x480 framed bitmap, with the frame width derived
			// from 10 px via AppUtils.px2dp and scaled by 1.6.
			bitmap = ImageUtils.createFramedPhoto(
					480,
					480,
					bitmap,
					(int) (AppUtils.px2dp(this, 10.0F) * 1.6F));
			// The two placeholders plus three photos make 5 entries, so a size of 5 or more
			// enforces the three-photo limit.
			if (ImageUtils.bmps != null && ImageUtils.bmps.size() >= 5) {
				Toast.makeText(getApplicationContext(), "最多只能上传3张!", Toast.LENGTH_SHORT).show();
			} else {
				ImageUtils.bmps.add(bitmap);
				ImageUtils.urls.add(img_path);
				comment_edit.setHint("分享图片");
				upAdapter.notifyDataSetChanged();
			}

		}

	}

}
