/*
 * Shows a web page in a WebView. initData loads the url extra, and when a json extra is present a
 * worker thread fetches HTML from the recommend endpoint and posts it through handler to replace
 * the page. myWebViewClient decides for each tapped link whether this view follows it or a new
 * activity opens: a hero detail screen, an image viewer, or another JJWebview. myWebChromeClient
 * drives the progress bar and swaps the web view for a full-screen custom view, which onKeyDown
 * and finish close first. finish detaches both clients and nulls webView, which handler checks
 * before use.
 */
package com.obvetor.general.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.URLDecoder;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class JJWebview extends MyBaseActivity {

	@ViewInject(R.id.tz_webview_pb)
	private ProgressBar mProgressBar;
	@ViewInject(R.id.tz_activity_myweb_view2)
	private WebView webView;
	@ViewInject(R.id.tz_activity_title)
	private TextView titleView;
	@ViewInject(R.id.tz_activity_goback)
	private ImageView goback;
	/**
	 * Holds the "isfrist" extra. It is null only for a page not opened from another JJWebview, and
	 * only then may same-directory .htm links load in place, since every JJWebview this class
	 * starts sets it to "yes".
	 */
	public String isfirst = null;
	public String url;
	private myWebViewClient mWebViewClient;
	private myWebChromeClient mWebChromeClient;
	private WebSettings settings;
	public String title;
	public String collectjson = null;
	public String user_id = null;
	private String jsonParam;
	public User mUser = null;
	public String collectIngjson = null;

	private View mCustomView;
	private FrameLayout customViewContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Static, so one value is shared by every instance. onResume reruns initData (new clients,
	 * settings and a fresh loadUrl) only when it is 2; with the starting value 100 a resume just
	 * resumes the web view.
	 */
	public static Integer target = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_my);
		ViewUtils.inject(this);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		isfirst = getIntent().getStringExtra("isfrist");
		jsonParam = getIntent().getExtras().getString("json");
		// initView must come first: it finds customViewContainer, which has no injection and which
		// onShowCustomView later needs. initData then starts loading url, so any fetched HTML
		// posted later replaces that page.
		initView();
		initData();

		// a page opened from a link has no json: it shows its url alone
		if (jsonParam != null) {
			// The fetch runs off the main thread. If it throws, only the stack trace is printed,
			// no message is sent, and the page from url stays.
			new Thread(new Runnable() {
				public void run() {
					try {
						json = GetJsonFromNet.jjc_recommend(
								"http://vg.obvetor.com/api/jjc_recommend",
								jsonParam).readString();
						// json is assigned before the message is sent, so handleMessage on the
						// main thread reads the fetched text.
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}).start();
		}

	}

	/**
	 * Written by the worker thread in onCreate and read only in handler.
	 */
	private String json;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// finish() drops the web view when the user leaves before the answer comes
			if (webView == null) {
				return;
			}
			webView.loadDataWithBaseURL("", json, "text/html", "utf-8", null);
			webView.getSettings().setJavaScriptEnabled(true);
			// This replaces myWebChromeClient with a plain client, so for the fetched page the
			// progress bar and the full-screen view handling no longer run.
			webView.setWebChromeClient(new WebChromeClient());
		}
	};

	/**
	 * The dialog appears only while the saved flag is unset and check() finds no player package.
	 * Its download button opens the store listing through down_flash. The neutral button saves the
	 * flag, so the prompt never comes back.
	 */
	public void checkFlash() {
		if (!"flasisinstall".equals(SharePrefUtil.getString(this,
				"flasisinstall", ""))) {
			if (!check()) {
				new AlertDialog.Builder(JJWebview.this)
						.setIcon(com.obvetor.login.R.drawable.ic_launcher)
						.setTitle(com.obvetor.login.R.string.app_name)
						.setMessage("系统检测到您的手机上未安装Flash播放器，可能无法播放视频！")
						.setNegativeButton("确定", null)
						.setNegativeButton("立刻下载",
								new DialogInterface.OnClickListener() {
									// 意图设置为进入
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										down_flash();
									};
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										SharePrefUtil.saveString(
												JJWebview.this,
												"flasisinstall",
												"flasisinstall");
									}
								}).show();
			}
		}
	}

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open full-screen view, then steps back through web history. Only
		// when neither applies does the base class handle the key.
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

	/**
	 * The image URL travels to ShowWebImageActivity as the "image" extra.
	 */
	public void openImage(String img) {
		Intent intent = new Intent();
		intent.putExtra("image", img);
		intent.setClass(this, ShowWebImageActivity.class);
		startActivity(intent);
		System.out.println(img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.tz_activity_goback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		goback.setOnClickListener(this);
		customViewContainer = (FrameLayout) findViewById(R.id.tz_activity_myweb_view_customViewContainer);
		webView = (WebView) findViewById(R.id.tz_activity_myweb_view2);
	}

	@Override
	public void initData() {
		// With no title extra a fixed heading is set; otherwise titleView keeps the text from its
		// layout.
		if (title == null) {
			titleView.setText("竞技场阵容推荐");
		}
		titleView.setVisibility(View.VISIBLE);
		// Each run creates fresh clients, so the clients that finish later detaches are the latest
		// ones.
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
		// The app cache goes to a subfolder of this app's private cache directory.
		String path = getCacheDir() + "/general/";
		settings.setAppCachePath(path);
		settings.setAppCacheEnabled(true);
		Log.i("path", path + "/path");
		// The load comes last, so the clients and settings above already apply to its first
		// callbacks.
		webView.loadUrl(url);

	}

	class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Decoding first means the checks below match the plain text of escaped characters.
			url = URLDecoder.decode(url);
			String uls[] = url.split("/");
			boolean flag = true;
			if (uls.length != 0) {
				String urll = uls[uls.length - 1];
				String geturl = url.replace(urll, "");
				// In-place rule: on the first page only, a .htm link on the site whose directory
				// is part of this activity's url loads here. With url ".../a/index.htm", the link
				// ".../a/b.htm" qualifies.
				if (isfirst == null && urll.contains(".htm")
						&& url.contains("http://vg.obvetor.com/")
						&& JJWebview.this.url.contains(geturl)) {
					super.shouldOverrideUrlLoading(view, url);
					// Returning false lets the WebView load the link itself. Every other path
					// returns true, keeping the current page and opening an activity instead.
					return flag = false;
				}
				if (url.contains("card=")) {
					Log.i("url1", url);
					// The "/" appended guarantees an end marker. Example: "...?card=42" becomes
					// "...?card=42/", and the id taken is "42".
					String heroId = StringUtils.substringBetween(url + "/",
							"card=", "/");
					Intent intent = new Intent();
					intent.putExtra("id", heroId);
					intent.putExtra("isfrist", "yes");
					intent.setClass(JJWebview.this,
							HeroDetailsMainActivity.class);
					startActivity(intent);
				} else if (url.contains(".jpg") || url.contains(".png")
						|| url.contains(".jpeg")) {
					openImage(url);
				} else {
					if (urll.contains(".htm")) {
						boolean urlfag = url.contains("http://vg.obvetor.com/");
					}
					Log.i("messages", "webAct url  cur url" + JJWebview.this.url
							+ url);
					// Any other link opens a new JJWebview with the same title, and "yes" as
					// isfrist so its in-place rule never applies.
					Intent intent = new Intent(JJWebview.this, JJWebview.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("isfrist", "yes");
					JJWebview.this.startActivity(intent);
				}
			}
			return flag;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	public String lostUrl = "";
	class myWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// The bar is hidden at 100 and nothing here shows it again.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation,
				CustomViewCallback callback) {
			// The orientation is ignored and both overloads share one code path.
			onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view is kept: a second request is refused at once by reporting it
			// hidden.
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

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated on first request and reused afterwards. A null inflater makes this return
			// null.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(JJWebview.this);
				if (inflater == null) {
					return null;
				}
				xprogressvideo = inflater
						.inflate(R.layout.video_progress, null);
			}
			return xprogressvideo;
			
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			if (mCustomView == null)
				return;

			// The order matters: the web view is restored and the view detached before the
			// callback is told. mCustomView is cleared last, so inCustomView stays true until
			// teardown is done.
			webView.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);

			mCustomView.setVisibility(View.GONE);

			customViewContainer.removeView(mCustomView);

			customViewCallback.onCustomViewHidden();

			mCustomView = null;
		}
	}

	/**
	 * Scans the installed packages for the player's package name. The flag only controls how much
	 * detail each entry carries.
	 */
	private boolean check() {
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> installedPackages = pm
				.getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo pi : installedPackages) {
			if ("com.adobe.flashplayer".equals(pi.packageName)) {
				return true;
			}
		}
		return false;
	}

	private void down_flash() {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setData(Uri
				.parse("market://details?id=com.adobe.flashplayer"));
		startActivity(installIntent);
	}

	@Override
	public void finish() {
		// The full-screen view is torn down while webView still exists. The clients are detached
		// so late callbacks no longer reach this activity. A null webView is the signal handler
		// checks.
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

}
