/*
 * Shows a screen of tabs whose entries are fetched as JSON on a background thread, parsed into
 * TuanDuiFuBen items and turned into a row of tab labels above a single WebView. The handler joins
 * the two threads: once the text arrives it builds the tabs and calls initData, which loads the
 * first tab's URL. Clicking a tab recolours the row, stores a seen time so its red dot clears, and
 * loads that tab's URL. myWebViewClient sends most in-page links to other activities,
 * myWebChromeClient swaps the WebView for a full-screen custom view, and finish detaches both
 * clients and nulls webView, which the handler checks.
 */
package com.obvetor.general.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.general.getjson.TuanDuiFuBen;
import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HeroWebviewActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.hero_bang_linear_web)
	private LinearLayout hero_bang_linear_web;
	@ViewInject(R.id.tz_webview_hero_pb)
	private ProgressBar mProgressBar;

	@ViewInject(R.id.tz_horizonta)
	private HorizontalScrollView tz_horizonta;
	@ViewInject(R.id.coment_left_iamge)
	private ImageView coment_left_iamge;
	@ViewInject(R.id.coment_right_iamge)
	private ImageView coment_right_iamge;

	private int width = 0;
	private FrameLayout customViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private myWebChromeClient mWebChromeClient;
	private myWebViewClient mWebViewClient;

	private WebView webView;
	private WebSettings settings;
	public int url_num;
	public String title = "团队副本整容推荐";
	public String isfirst = null;
	public String collectjson = null;
	public String user_id = null;
	public User mUser = null;
	public String collectIngjson = null;
	public String tag = "";
	private int num = 0;

	private int mPosX = 0;
	private int mPosY = 0;
	private int mCurrentPosX = 0;
	private int mCurrentPosY = 0;

	/**
	 * Handles the back arrow and the share icon; finish goes through the override below, so the
	 * WebView is torn down first.
	 */
	@OnClick({ R.id.tz_ganeral_goback_iv, R.id.ttz_ganeral_share_iv })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.ttz_ganeral_share_iv:
			shareApplication();
			break;
		}
	}

	private List<TuanDuiFuBen> tuandui;
	private SharedPreferences sp;
	private long time;

	/**
	 * The order matters: views must be injected before they are used, and initView assigns webView
	 * synchronously here, so webView is set before the handler's message can run on the main
	 * thread after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_team_fuben);
		ViewUtils.inject(this);
		istart_iv.setVisibility(View.GONE);
		name_menu = "团队副本";
		moduleid = getIntent().getIntExtra("moduleid", -1);
		sp = getApplicationContext()
				.getSharedPreferences("SP", MODE_PRIVATE);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		getNetDate();
		initView();

	}

	private String webjson;
	private TextView text;
	private ImageView image;

	/**
	 * Fetches the tab list off the main thread and stores the raw text in webjson, then posts
	 * message 0 so parsing and view work happen on the handler's thread. On an exception nothing
	 * is posted, so the screen stays without tabs.
	 */
	private void getNetDate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url1 = "http://site.example/api/guild_group_new";
					GetJsonFromNet getjson = GetJsonFromNet.team_fuben(url1,
							moduleid);
					webjson = getjson.readString();
					Log.i("One", 1 + "");
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread; message 0 is the
	 * only case it handles.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				// finish() drops the web view when the user leaves before the answer comes
				if (!TextUtils.isEmpty(webjson) && webView != null) {
					tuandui = gson.fromJson(webjson,
							new TypeToken<ArrayList<TuanDuiFuBen>>() {
							}.getType());
					if (tuandui != null) {
						addLinearText(tuandui);
					}
					initData();

				}
				break;
			}
		}

	};
	/**
	 * Passed to the request in getNetDate; -1 when the intent has no "moduleid" extra.
	 */
	int moduleid = -1;

	/**
	 * Appends three views per entry, a label, a 20×20 dot and a 70×20 spacer, with one extra 20-px
	 * spacer before the first entry. Label ids are the list index and dot ids are index plus list
	 * size, so with 8 entries tab 3 has label id 3 and dot id 11; onClick finds them by these ids.
	 */
	private void addLinearText(List<TuanDuiFuBen> tuandui2) {
		for (int i = 0; i < tuandui2.size(); i++) {
			LinearLayout.LayoutParams weijuxinxi = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams jiange = new LinearLayout.LayoutParams(70, 20);
			LinearLayout.LayoutParams hengxian = new LinearLayout.LayoutParams(20, 20);
			hengxian.setMargins(0, 0, 0, 10);
			TextView text = new TextView(getApplicationContext());
			text.setLayoutParams(weijuxinxi);
			text.setText(tuandui2.get(i).getName());
			ImageView image = new ImageView(getApplicationContext());
			image.setLayoutParams(hengxian);
			// Shows the red dot when the entry's update time is later than the value save_Time
			// stored for this index; save_Time stores seconds, and an index never clicked reads 0.
			if (Long.parseLong(tuandui2.get(i).getUpdatetime()) > sp.getLong(
					"time" + i, 0)) {
				Log.i("One", sp.getLong("time" + num, 0) + "--->>>" + i + "");
				image.setBackgroundResource(R.drawable.xiaohongdian);
				// A new entry past index 5 also marks the right-hand arrow.
				if (i > 5) {
					coment_right_iamge.setBackgroundResource(R.drawable.new_fuben);
				}
			} else {
				// Colour 0xffffff has zero alpha, so the dot is drawn transparent.
				image.setBackgroundColor(0xffffff);
			}
			// The first tab starts in the selected orange, matching initData, which loads entry 0.
			if (i == 0) {
				TextView text2 = new TextView(getApplicationContext());
				text2.setWidth(20);
				hero_bang_linear_web.addView(text2);
				text.setTextColor(0xfff5af05);
			} else {
				text.setTextColor(0xffbebebe);
			}

			text.setTextSize(12);
			text.setId(i);
			image.setId(i + tuandui2.size());
			text.setOnClickListener(this);
			TextView text1 = new TextView(getApplicationContext());
			text1.setLayoutParams(jiange);

			hero_bang_linear_web.addView(text);
			hero_bang_linear_web.addView(image);
			hero_bang_linear_web.addView(text1);

		}

	}

	/**
	 * Shows the install prompt only when the saved flag is absent and check finds no package with
	 * the fixed name; choosing the neutral button saves the flag, so the prompt never appears
	 * again.
	 */
	public void checkFlash() {
		String isinstallflas = SharePrefUtil.getString(HeroWebviewActivity.this,
				"flasisinstall", "");
		if (isinstallflas.equals("flasisinstall")) {
			return;
		}
		if (check() == false) {
			new AlertDialog.Builder(HeroWebviewActivity.this)
					.setIcon(com.obvetor.login.R.drawable.ic_launcher)
					.setTitle(com.obvetor.login.R.string.app_name)
					.setMessage("系统检测到您的手机上未安装Flash播放器，可能无法播放视频！")
					.setNegativeButton("确定", null)
					.setNegativeButton("立刻下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									down_flash();
								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									SharePrefUtil.saveString(HeroWebviewActivity.this, "flasisinstall",
											"flasisinstall");
								}
							}).show();
		}

	}

	/**
	 * mCustomView is non-null only between onShowCustomView and onHideCustomView, so it marks
	 * full-screen mode.
	 */
	public boolean inCustomView() {
		return (mCustomView != null);
	}

	public void hideCustomView() {
		mWebChromeClient.onHideCustomView();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * target is static and shared by every instance; when it equals 2 the WebView is set up again
	 * and reloads the first tab, otherwise the paused WebView is only resumed.
	 */
	@Override
	public void onResume() {
		lostUrl = "";
		if (target == 2) {
			initData();
		} else {
			webView.onResume();
		}
		super.onResume();

	}

	/**
	 * Back first leaves full-screen video, then steps back through WebView history, and only when
	 * neither applies falls through to the default, which finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}

			if ((mCustomView == null) && webView.canGoBack()) {
				webView.goBack();
				onPause();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public void openImage(String img) {
		Intent intent = new Intent();
		intent.putExtra("image", img);
		intent.setClass(this, ShowWebImageActivity.class);
		startActivity(intent);
		System.out.println(img);
	}

	/**
	 * Greys every label, then marks the clicked one orange, saves its seen time and clears its
	 * dot. The view id is used both as the list index and to find the dot at id plus list size.
	 */
	@Override
	public void onClick(View v) {
		num = v.getId();
		webView.clearFormData();
		if (tuandui != null) {
			for (int i = 0; i < tuandui.size(); i++) {
				text = (TextView) findViewById(i);
				text.setTextColor(0xffbebebe);
			}
			image = (ImageView) findViewById(num + tuandui.size());
			text = (TextView) findViewById(num);
			text.setTextColor(0xfff5af05);
			save_Time(num);
			image.setBackgroundColor(0xffffff);
		}

		webView.loadUrl(tuandui.get(num).getUrl());

	}

	/**
	 * Keys are "time" plus the tab index, matching the lookup in addLinearText; commit writes
	 * synchronously so the value is there before the next screen reads it.
	 */
	private void save_Time(int num) {
		long currentTime = System.currentTimeMillis();
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("time" + num, currentTime / 1000);
		Log.i("One", "time" + num);
		editor.commit();
	}

	/**
	 * The touch listener only follows the horizontal tab strip. It measures the distance between
	 * successive move events, and a jump of more than 70 px shows one arrow image and hides the
	 * other.
	 */
	@Override
	public void initView() {
		tz_horizonta.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mPosX = (int) event.getX();
					mPosY = (int) event.getY();
				}
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					mCurrentPosX = (int) event.getX() - mPosX;
					mCurrentPosY = (int) event.getY() - mPosY;
					mPosX = (int) event.getX();
					mPosY = (int) event.getY();
					if (mCurrentPosX > 70) {
						coment_right_iamge.setVisibility(View.VISIBLE);
						coment_left_iamge.setVisibility(View.GONE);
					}
					if (mCurrentPosX < -70) {
						coment_right_iamge.setVisibility(View.GONE);
						coment_left_iamge.setVisibility(View.VISIBLE);
					}
				}
				// Returning false leaves the event to the scroll view, so the strip still scrolls.
				return false;
			}
		});
		customViewContainer = (FrameLayout) findViewById(R.id.tz_activity_myweb_view_customViewContainer);
		webView = (WebView) findViewById(R.id.tz_activity_myweb_hero_view2);
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Runs after the tab list arrives, and again from onResume when target is 2. It enables
	 * JavaScript, form saving, plugins and an app cache under the cache directory's "general"
	 * folder, then loads entry 0 when a list was parsed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		mWebViewClient = new myWebViewClient();
		webView.setWebViewClient(mWebViewClient);
		mWebChromeClient = new myWebChromeClient();
		webView.setWebChromeClient(mWebChromeClient);
		settings = webView.getSettings();
		webView.setBackgroundColor(Color.parseColor("#000000"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setSaveFormData(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		String path = getCacheDir() + "/general/";
		settings.setAppCachePath(path);
		settings.setAppCacheEnabled(true);
		Log.i("path", path + "/path");

		if (tuandui != null) {
			webView.loadUrl(tuandui.get(0).getUrl());

		}

	}

	/**
	 * Cleared on every resume.
	 */
	public String lostUrl = "";

	class myWebViewClient extends WebViewClient {
		/**
		 * Returns false only for the first branch, where the WebView loads the page itself; every
		 * other link is consumed and opened in another activity.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean gone = true;
			String s = URLDecoder.decode(url);
			String[] urls = s.split("/");
			// Splitting removes trailing empty strings, so the array is empty only when the
			// decoded URL is made of slashes alone.
			if (urls.length == 0) {
				return true;
			}
			String lostURi = urls[urls.length - 1];
			// Removes the last path segment, leaving the directory prefix that the first branch
			// compares with the current tab's URL.
			String sub = s.replace(lostURi, "");
			if ((isfirst == null) && lostURi.contains(".htm")
					&& s.contains("http://site.example/")
					&& tuandui.get(num).getUrl().contains(sub)) {
				super.shouldOverrideUrlLoading(view, s);
				gone = false;
			} else if (s.contains("card=")) {
				Log.i("url1", s);
				String s1 = s + "/";
				String right_url = StringUtils.substringBetween(s1, "card=", "/");
				Intent intent = new Intent();
				intent.putExtra("id", right_url);
				intent.putExtra("isfrist", "yes");
				tuandui.get(num).getUrl();
				intent.setClass(HeroWebviewActivity.this,
						HeroDetailsMainActivity.class);
				startActivity(intent);
			} else if (s.contains(".jpg") || s.contains(".png")
					|| s.contains(".jpeg")) {
				openImage(s);
			} else {
				// Rewrites the page name to its "m_" form before handing it on: "a.html" becomes
				// "m_a.html", "m2_a.html" becomes "m_a.html", and a name that already contains
				// "m_" stays as it is.
				if (lostURi.contains(".htm")
						&& s.contains("http://site.example/")) {
					String lostChanegedURi = lostURi;
					if (lostURi.contains("m_")) {
						lostChanegedURi = lostURi;
					} else {
						if (lostURi.contains("m2_")) {
							lostChanegedURi = lostURi.replace("m2_", "m_");
						} else {
							lostChanegedURi = "m_" + lostURi;
						}

					}
					s = s.replace(lostURi, lostChanegedURi);

				}
				Intent i = new Intent(HeroWebviewActivity.this,
						WebviewActivity.class);
				i.putExtra("url", s);
				i.putExtra("title", title);
				i.putExtra("isfrist", "yes");
				startActivity(i);

			}
			return gone;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	class myWebChromeClient extends WebChromeClient {
		private Bitmap mDefaultVideoPoster;
		private View mVideoProgressView;

		/**
		 * Hides the progress bar at 100 and never shows it again, so only the first load displays
		 * progress.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation,
				CustomViewCallback callback) {
			onShowCustomView(view, callback);
		}

		/**
		 * Only one custom view at a time: a second request is ended at once through its own
		 * callback. Otherwise the WebView is hidden and the view is placed in customViewContainer
		 * until onHideCustomView reverses it.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			mCustomView = view;
			webView.setVisibility(View.GONE);

			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);
			customViewCallback = callback;
		}

		/**
		 * Inflated on first request and reused after that.
		 */
		@Override
		public View getVideoLoadingProgressView() {

			if (mVideoProgressView == null) {
				if (HeroWebviewActivity.this == null) {
					return null;
				}
				LayoutInflater inflater = LayoutInflater
						.from(HeroWebviewActivity.this);
				mVideoProgressView = inflater.inflate(R.layout.video_progress,
						null);
			}
			return mVideoProgressView;
		}

		/**
		 * Undoes onShowCustomView in reverse order and tells the stored callback that the view has
		 * closed; clearing mCustomView last ends full-screen mode for inCustomView.
		 */
		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			if (mCustomView == null) {
				return;
			}
			webView.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);

			mCustomView.setVisibility(View.GONE);

			customViewContainer.removeView(mCustomView);
			customViewCallback.onCustomViewHidden();

			mCustomView = null;
		}

	}

	/**
	 * Builds a plain-text share of the title and the current tab's URL, with "/m_" turned into
	 * "/m2_", the reverse of the rewrite made for in-app links. Returns before sending anything
	 * when no list has been parsed.
	 */
	private void shareApplication() {
		Intent intent = new Intent(); // 分享操作
		intent.setAction(Intent.ACTION_SEND); // 启动分享发送的属性
		intent.addCategory(Intent.CATEGORY_DEFAULT); // 分享的主要类别
		intent.setType("text/plain"); // 分享的内容类型---文字
		String myTitle = title;
		// nothing to share until the tabs have loaded
		if (tuandui == null) {
			return;
		}
		if (myTitle == null) {
			myTitle = "";
		}
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"快来看:"
						+ myTitle
						+ tuandui.get(num).getUrl()
								.replace("/m_", "/m2_"));
		startActivity(intent);
	}

	/**
	 * Walks every installed package and returns true on an exact name match.
	 */
	private boolean check() {
		final PackageManager packageManager = getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(
				PackageManager.GET_SERVICES);
		for (PackageInfo pi : pinfo) {
			if ("com.adobe.flashplayer".equals(pi.packageName))
				return true;
		}
		return false;
	}

	/**
	 * Opens the market page for the same package name that check searches for.
	 */
	private void down_flash() {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setData(Uri.parse("market://details?id="
				+ "com.adobe.flashplayer"));
		startActivity(installIntent);
	}

	/**
	 * Leaves full-screen video first, then pauses the WebView and detaches both clients before
	 * nulling webView, so the handler no longer touches it.
	 */
	@Override
	public void finish() {
		if (inCustomView()) {
			hideCustomView();
		}
		webView.onPause();
		webView.setWebViewClient(null);
		mWebViewClient = null;
		webView.setWebChromeClient(null);
		mWebChromeClient = null;
		webView = null;
		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Static, so its value carries across instances; onResume compares it with 2.
	 */
	public static Integer target = 100;

}
