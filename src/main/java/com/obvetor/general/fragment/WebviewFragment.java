/*
 * Shows one web page in a WebView with a comment bar under it, posts comments and keeps the page's
 * comment count on display. onCreateView injects the views, starts a background comment-count
 * fetch, then initView wires the key, click and layout listeners and initData configures the
 * WebView, restores cookies and loads url. Background threads never touch views: they post to the
 * shared handler, where what 0 carries a comment-post result and what 2 a Pager whose record count
 * fills the count label. The flag field keeps comment sends one at a time, and mCustomView marks
 * when a full-screen video view has replaced the WebView. initView has to run before initData,
 * because initData and onResume both use the webView that initView looks up.
 */
package com.obvetor.general.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.dtcq.floatview.utils.MyTools;
import com.obvetor.general.controller.CommentActivity;
import com.obvetor.general.controller.EquipmentList;
import com.obvetor.general.controller.HeroBangActivity;
import com.obvetor.general.controller.HeroCardsActivity;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.controller.HeroWebviewActivity;
import com.obvetor.general.controller.Hero_Shi_Lian;
import com.obvetor.general.controller.InformationStrategyActivity;
import com.obvetor.general.controller.IntelligentTeamEditActivity;
import com.obvetor.general.controller.Prophecy_Pool;
import com.obvetor.general.controller.StrongestLineupActivity;
import com.obvetor.general.controller.UploadingBattleArray;
import com.obvetor.general.controller.WebViewCommentActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.controller.YongshengMengActivity;
import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment built with a URL argument instead of a no-argument constructor. That URL is both the
 * page loaded here and the referrer id sent with comments and count requests.
 */
@SuppressLint("ValidFragment")
public class WebviewFragment extends MyBaseFragment implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance. When it equals 2, onResume rebuilds the WebView
	 * clients and reloads; for any other value the existing WebView is only resumed.
	 */
	public static Integer target = 100;
	/**
	 * Static and refreshed from the User singleton in every onCreateView. It is sent with the
	 * comment-count request.
	 */
	public static String user_id = null;
	@ViewInject(R.id.tz_webview_pb)
	private ProgressBar mProgressBar;
	private myWebChromeClient mWebChromeClient;

	private myWebViewClient mWebViewClient;
	@ViewInject(R.id.tz_ganeral_title_rl)
	private View tz_ganeral_title_rl;
	public Intent intent;
	@ViewInject(R.id.comment_webview_all)
	private TextView comment_webview_all;
	@ViewInject(R.id.junhua_linear)
	private LinearLayout junhua_linear;
	private View mCustomView;
	private FrameLayout customViewContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	@ViewInject(R.id.tz_activity_linear)
	private LinearLayout tz_activity_linear;
	@ViewInject(R.id.coment_back_neirong)
	private EditText coment_back_neirong;
	private SharedPreferences Preferences;
	private WebView webView;
	private WebSettings settings;
	public String title;
	/**
	 * Y of the comment bar at its first nonzero layout. Later layouts compare against it to tell
	 * when the soft keyboard has pushed the bar up.
	 */
	private float initY = 0;
	private String app_name;
	/**
	 * Set in initView and read by setCooks. This is safe because initData, which calls setCooks,
	 * always runs after initView.
	 */
	private static Context mcontext;
	private Pager pager;
	public String getAllCollect;
	public ArticleCommentModel articleCommentModel;

	public String webcommet;
	private Context context;
	private boolean flags = false;
	/**
	 * While this stays null, taps on .htm pages under the current portal directory load in place
	 * instead of opening a new activity.
	 */
	public String isfirst = null;
	public String url;
	public String collectjson = null, collectIngjson = null;
	public String tag = "";
	/**
	 * True when no comment post is in flight. It is cleared just before sendMsg and set back by
	 * handler case 0 or by the not-logged-in branch, so repeated Enter presses cannot start a
	 * second request.
	 */
	private boolean flag = true;
	static final int FILE_SELECTED = 4;
	public String lostUrl = "";
	private ValueCallback<Uri> mUploadMessage;
	public static User mUser = null;

	public WebviewFragment(String url) {
		this.url = url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params are not applied against
		// the container.
		View view = inflater.inflate(R.layout.tz_fragment_myweb_view, null);
		// The application context is kept for toasts, intents, preferences and the package
		// manager, so it outlives the host activity.
		context = inflater.getContext().getApplicationContext();
		ViewUtils.inject(this, view);
		app_name = getString(com.obvetor.login.R.string.app_name);
		tz_ganeral_title_rl.setVisibility(View.GONE);
		mUser = User.getInstance();
		user_id = mUser.getUser_id();
		// The count request starts before the views are wired. Its result reaches the count label
		// later through handler message 2.
		getNetShuJu("1");

		// Setting even a null listener makes the bar clickable, so touches on it are consumed and
		// do not fall through to the views beneath.
		tz_activity_linear.setOnClickListener(null);
		// initView must come first: it assigns webView and customViewContainer, which initData
		// uses.
		initView(view);
		initData();
		return view;
	}

	/**
	 * Shows the prompt only if no "flasisinstall" marker is saved and check() finds no Flash
	 * package. The download button opens the store via down_flash. The neutral button saves the
	 * marker so the prompt never appears again.
	 */
	public void checkFlash() {
		// 判断是否安装flash播放器
		if (!SharePrefUtil.getString(context, "flasisinstall", "").equals(
				"flasisinstall")
				&& !check()) {
			new AlertDialog.Builder(context)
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
									SharePrefUtil.saveString(context,
											"flasisinstall", "flasisinstall");
								}
							}).show();
		}
	}

	/**
	 * True only between onShowCustomView and onHideCustomView, while a full-screen video view
	 * replaces the WebView.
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

	@Override
	public void onResume() {
		lostUrl = "";
		// With target 2 the page is set up again from scratch: new clients, cookies reapplied and
		// url reloaded. Otherwise the paused WebView just resumes.
		if (target == 2) {
			initData();
		} else {
			webView.onResume();
		}
		super.onResume();
	}

	/**
	 * Hands the tapped image URL to ShowWebImageActivity under the "image" extra.
	 */
	public void openImage(String img) {

		Intent intent = new Intent();
		intent.putExtra("image", img);
		intent.setClass(context, ShowWebImageActivity.class);
		startActivity(intent);
		System.out.println(img);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Touching the input hides the count label, which would otherwise sit above the focused
		// field.
		case R.id.coment_back_neirong:
			comment_webview_all.setVisibility(View.GONE);
			break;
		// The count label doubles as a button. Logged-in users get the comment list for this url,
		// everyone else the login screen with num 0.
		case R.id.comment_webview_all:
			if (mUser.getIsLogin()) {
				intent = new Intent(context, WebViewCommentActivity.class);
				Bundle mbundle = new Bundle();
				mbundle.putString("user_id", mUser.getUser_id());
				mbundle.putString("referrer_id", url);
				intent.putExtras(mbundle);
				startActivity(intent);

			} else {
				Intent intent = new Intent(context, Login_Activity_Main.class);
				Bundle b = new Bundle();
				b.putInt("num", 0);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	public void initView(View view) {
		mcontext = context;
		comment_webview_all.setOnClickListener(this);
		customViewContainer = (FrameLayout) view
				.findViewById(R.id.tz_activity_myweb_view_customViewContainer);
		webView = (WebView) view.findViewById(R.id.tz_activity_myweb_view2);
		coment_back_neirong.setOnClickListener(this);
		// The Enter key restores the count label and hides the keyboard. Blank input only shows a
		// toast. Otherwise a post starts if none is running. Returning false lets the EditText
		// still handle the key itself.
		coment_back_neirong.setOnKeyListener(new View.OnKeyListener() {// 回车事件

					public boolean onKey(View v, int keyCode, KeyEvent arg2) {
						if (keyCode == KeyEvent.KEYCODE_ENTER) {

							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

							comment_webview_all.setVisibility(View.VISIBLE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);

							}

							if (coment_back_neirong.getText().toString().trim()
									.equals("")) {
								Toast.makeText(context, "请输入评论内容",
										Toast.LENGTH_SHORT).show();
								coment_back_neirong.setText("");

							} else if (flag) {
								junhua_linear.setVisibility(View.VISIBLE);
								flag = false;
								sendMsg();
							}

						}
						return false;
					}

				});

		// Back first closes a full-screen video. If there is none and the WebView has history, it
		// goes back a page. With no history, false lets the host handle back.
		webView.setOnKeyListener(new View.OnKeyListener() { // webview可以监听到返回键
							@Override
							public boolean onKey(View arg0, int keyCode,
									KeyEvent arg2) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									if (inCustomView()) {
										hideCustomView();
										return true;
									}

									if ((mCustomView == null)
											&& webView.canGoBack()) {
										webView.goBack();
										onPause();
										return true;
									}

								}
								return false;
							}
						});

		// Detects the keyboard by position. For example, with initY 1700, a bar pushed up to Y
		// 1000 hides the count label, and back at 1700 the label shows again.
		tz_activity_linear.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// A first reading of 0 leaves initY at 0, so it is read again on the next
						// layout pass.
						if (initY <= 0)
							initY = tz_activity_linear.getY();
						float heightDiff = tz_activity_linear.getY();
						if (heightDiff < initY) {
							comment_webview_all.setVisibility(View.GONE);

						} else {
							comment_webview_all.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Logged in: a worker thread posts the trimmed text for this url, stores the raw reply in
	 * webcommet and signals handler case 0. Not logged in: the flag and spinner are restored, the
	 * login screen opens and the count is refreshed.
	 */
	public void sendMsg() {

		if (mUser.getIsLogin()) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						webcommet = GetJson
								.getWebComent(mUser.getUser_id(),
										coment_back_neirong.getText()
												.toString().trim(), url)
								.readString();
						handler.sendEmptyMessage(0);

					} catch (Exception e) {
						e.printStackTrace();
						// no answer: the spinner goes and the comment may be sent again
						webcommet = "false";
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		} else {
			flag = true;
			junhua_linear.setVisibility(View.GONE);
			Intent intent = new Intent(context, Login_Activity_Main.class);
			Bundle b = new Bundle();
			b.putInt("num", 0);
			intent.putExtras(b);
			startActivity(intent);
			getNetShuJu("1");

		}
	}

	@SuppressLint("JavascriptInterface")
	public void initData() {
		// Makes the spinner overlay clickable, so taps are swallowed while a comment is being
		// sent.
		junhua_linear.setOnClickListener(null);

		// New clients are created on every call, so a rebuild from onResume replaces the old
		// clients instead of stacking them.
		mWebViewClient = new myWebViewClient();
		webView.setWebViewClient(mWebViewClient);
		mWebChromeClient = new myWebChromeClient();
		webView.setWebChromeClient(mWebChromeClient);

		settings = webView.getSettings();
		webView.setBackgroundColor(Color.parseColor("#000000"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setSaveFormData(true);// 保存表单数据

		settings.setPluginState(WebSettings.PluginState.ON);
		// Exposes WangDaShuai's annotated method to page scripts under the name bindJs.
		webView.addJavascriptInterface(new WangDaShuai(), "bindJs"); // 注入js接口对象

		// A cookie string saved under key "cook" in the "cook" preferences is applied to url
		// before loading, and url is written back to the same file. commit writes synchronously.
		Preferences = context.getSharedPreferences("cook", Context.MODE_PRIVATE);
		String name = Preferences.getString("cook", "");
		setCooks(name);

		SharedPreferences.Editor editor = Preferences.edit();
		editor.putString("url", url);
		editor.commit();

		// The app cache goes into a "test" folder under the app's cache directory.
		String path = context.getCacheDir() + "/test/";

		settings.setAppCachePath(path);
		settings.setAppCacheEnabled(true);
		Log.i("path", path + "/path");
		webView.loadUrl(url);
	}

	/**
	 * True only for plain http with exactly this host, compared case-insensitively. https links to
	 * the same host return false.
	 */
	private static boolean isPortalUrl(String address) {
		Uri uri = Uri.parse(address);
		return "http".equalsIgnoreCase(uri.getScheme())
				&& "vg.portal.example".equalsIgnoreCase(uri.getHost());
	}

	/**
	 * Stores the whole string as a cookie for the current url and syncs it so the WebView sees it.
	 * CookieSyncManager needs createInstance before getInstance, hence the order.
	 */
	public void setCooks(String cookstr) {
		CookieSyncManager.createInstance(mcontext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(url, cookstr);
		CookieSyncManager.getInstance().sync();
	}

	private boolean check() {
		PackageManager pm = context.getPackageManager();
		// Scans every installed package for the Flash player's package name. Only the name is
		// compared; the GET_SERVICES flag just adds service info to each entry.
		List<PackageInfo> list = pm
				.getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo pi : list) {
			if ("com.adobe.flashplayer".equals(pi.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 下载 flashplayer
	 */
	private void down_flash() {
		// A market: URI, so the device's app store opens on the Flash player listing.
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setData(Uri
				.parse("market://details?id=com.adobe.flashplayer"));
		startActivity(installIntent);
	}

	/**
	 * 获取网络数据
	 */
	private void getNetShuJu(final String string) {

		// Asks for the first page, ten per page. Only the pager's record count is used. On failure
		// the exception is printed and the label keeps its old text.
		pager = new Pager();
		pager.setPage("0");
		pager.setPage_size("10");
		pager.setPage_count("1");
		final String uuid = MyTools.getImei(context);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ArticleCommentModel commentModel = GetJson.getAllWebComent(user_id,
							uuid, url, pager);
					Message msg = handler.obtainMessage(2,
							commentModel.getData().getPager());
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may touch
	 * views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Case 0 checks substrings in order: "true" is success (clear input, refresh count),
			// then "207" too frequent, "206" duplicate, then "false" failure. A reply matching
			// none of them only hides the spinner.
			switch (msg.what) {
			case 0: // 添加评论
				junhua_linear.setVisibility(View.GONE);
				flag = true;
				if (webcommet.contains("true")) {
					coment_back_neirong.setText("");
					Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
					flags = false;
					getNetShuJu("1");
				} else if (webcommet.contains("207")) {
					Toast.makeText(context, "请勿频繁评论", Toast.LENGTH_LONG).show();

				} else if (webcommet.contains("206")) {
					Toast.makeText(context, "请勿相同评论", Toast.LENGTH_LONG).show();
					;
				} else if (webcommet.contains("false")) {
					Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Pager pager = (Pager) msg.obj;
				comment_webview_all.setText(pager.getRecord_count());
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Decides per tapped link: true means the link was handled here, false lets the WebView load
	 * it.
	 */
	class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Matching runs on the URL-decoded form, so encoded quotes and braces in the custom
			// scheme are compared as plain characters.
			String url_click = URLDecoder.decode(url);
			String bb[] = url_click.split("/");
			Log.i("One", "enenen" + url_click);
			if (bb.length == 0) {
			} else {
				Log.i("One", url_click + "------");
				// The last path segment. split drops trailing empty strings, so a URL ending in
				// "/" yields the segment before that slash.
				String lostURi = bb[bb.length - 1];

				String urll = url_click.replace(lostURi, "");
				
				if (isfirst == null && lostURi.contains(".htm")
						&& isPortalUrl(url)
						&& WebviewFragment.this.url.contains(urll)) {
					super.shouldOverrideUrlLoading(view, url_click);
					return false;
				} else if (url_click
						.contains("gamedashi://{\"jumpLogin\":\"1\"}")) {
					// Login request from the page: opens the login screen. False is returned here
					// as well.
					Intent intent = new Intent(context,
							Login_Activity_Main.class);
					Bundle b = new Bundle();
					b.putInt("num", 0);
					intent.putExtras(b);
					startActivity(intent);
					return false;
				} else if (url_click.contains("jumpFundation")) {
					// the target key is the last quoted value, e.g. {"jumpFundation":"yxtj"}
					String str = url_click;
					// Everything after the last colon, with quotes and closing braces removed,
					// becomes the key for intentActivity. The method then ends with true.
					int index = str.lastIndexOf(":");
					str = str.substring(index + 1).replace("\"", "").replace("}",
							"");
					intentActivity(str);
				} else if (url_click.contains("card=")) {
					// The appended slash gives substringBetween an end marker when the card value
					// ends the URL. For example, "...?card=42" becomes "...?card=42/" and yields
					// id "42".
					url_click = url_click + "/";
					String str = StringUtils.substringBetween(url_click,
							"card=", "/");
					Intent intent = new Intent();
					intent.putExtra("id", str);
					intent.putExtra("isfrist", "yes");
					intent.setClass(context, HeroDetailsMainActivity.class);
					startActivity(intent);

				} else if (url_click.contains(".jpg")
						|| url_click.contains(".png")
						|| url_click.contains(".jpeg")) {
					// Image links open in the image viewer instead of loading.
					openImage(url_click);
					return true;
				} else {
					if (lostURi.contains(".htm")) {
						if (url_click.contains("http://vg.portal.example/")) {
						}
					}
					Log.i("messages", "webAct url " + " cur url" + WebviewFragment.this.url
							+ url_click);
					// Any other link opens a new WebviewActivity with the decoded URL and this
					// page's latest title.
					Intent i = new Intent(context, WebviewActivity.class);
					i.putExtra("url", url_click);
					i.putExtra("title", title);
					i.putExtra("isfrist", "yes");
					startActivity(i);
					return true;
				}
			}
			// Reached for the jumpFundation and card branches, and when split returns no parts (a
			// URL made only of slashes).
			return true;

		}

		@Override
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

	/**
	 * Tracks load progress, remembers the page title and swaps the WebView for a full-screen
	 * container while a custom (video) view is shown.
	 */
	class myWebChromeClient extends WebChromeClient {
		private Bitmap mDefaultVideoPoster;

		private View mVideoProgressView;

		/**
		 * The bar is hidden once loading reaches 100.
		 */
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * Kept so shouldOverrideUrlLoading can pass it as the new activity's title.
		 */
		public void onReceivedTitle(WebView view, String title) {

			WebviewFragment.this.title = title;
			super.onReceivedTitle(view, title);
		}

		/**
		 * The overload with an orientation forwards to the two-argument form and ignores the
		 * orientation.
		 */
		public void onShowCustomView(View view, int requestedOrientation,
				CustomViewCallback callback) {

			onShowCustomView(view, callback);

		}

		public void onShowCustomView(View view, CustomViewCallback callback) {
			// A second request while one view is shown is refused at once through its own
			// callback, and the current view stays.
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
		 * Inflated on first request and then reused for later video loads.
		 */
		public View getVideoLoadingProgressView() {
			if (mVideoProgressView == null) {
				if (WebviewFragment.this == null) {
					return null;
				}
				LayoutInflater inflater = LayoutInflater
						.from(WebviewFragment.this.context);
				mVideoProgressView = inflater.inflate(R.layout.video_progress,
						null);
			}
			return mVideoProgressView;
		}

		public void onHideCustomView() {
			super.onHideCustomView();
			// Nothing to undo if no custom view is showing.
			if (mCustomView == null)
				return;
			webView.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);

			// Hide the custom view.
			mCustomView.setVisibility(View.GONE);

			// Remove the custom view from its container.
			customViewContainer.removeView(mCustomView);
			// Tells the WebView the view is gone, then clears mCustomView so inCustomView is false
			// and back returns to page history.
			customViewCallback.onCustomViewHidden();

			mCustomView = null;
		}

	}

	/**
	 * Object bound to page scripts as bindJs.
	 */
	class WangDaShuai {
		@JavascriptInterface
		public void getmetohd() throws Exception {

			// 我们要调用openFileChooser 这个方法

			Method method = WebChromeClient.class.getMethod("openFileChooser",
					new Class[] { ValueCallback.class });

			// Looks up openFileChooser(ValueCallback) on WebChromeClient by reflection and calls
			// it on a fresh client with a callback that ignores its value. Any lookup or invoke
			// failure is thrown to the caller.
			method.invoke(new myWebChromeClient(), new ValueCallback<File>() {

				@Override
				public void onReceiveValue(File value) {
				}

			});
		}

	}

	/**
	 * Maps a key taken from a jumpFundation link to a native screen. An unknown key starts
	 * nothing, and both "zhnzd" and "jjc" open IntelligentTeamEditActivity.
	 */
	public void intentActivity(String str) {
		Intent intent = new Intent();
		if (str.equals("zhnzd")) {
			intent.setClass(context, IntelligentTeamEditActivity.class);
			startActivity(intent);
		} else if (str.equals("yxtj")) {
			intent.setClass(context, HeroCardsActivity.class);
			startActivity(intent);
		} else if (str.equals("zhbdq")) {
			intent.setClass(context, EquipmentList.class);
			startActivity(intent);
		} else if (str.equals("zxgl")) {
			intent.setClass(context, InformationStrategyActivity.class);
			startActivity(intent);
		} else if (str.equals("jjc")) {
			intent.setClass(context, IntelligentTeamEditActivity.class);
			startActivity(intent);
		} else if (str.equals("tdfb")) {
			intent.setClass(context, HeroWebviewActivity.class);
			startActivity(intent);
		} else if (str.equals("yxb")) {
			intent.setClass(context, HeroBangActivity.class);
			startActivity(intent);
		} else if (str.equals("blh")) {
			intent.setClass(context, CommentActivity.class);
			startActivity(intent);
		} else if (str.equals("yxsl")) {
			intent.setClass(context, Hero_Shi_Lian.class);
			startActivity(intent);
		} else if (str.equals("yxb")) {
			intent.setClass(context, HeroBangActivity.class);
			startActivity(intent);
		} else if (str.equals("zqzh")) {
			intent.setClass(context, StrongestLineupActivity.class);
			startActivity(intent);
		} else if (str.equals("tjtdzr")) {
			intent.setClass(context, UploadingBattleArray.class);
			startActivity(intent);
		} else if (str.equals("zqyx")) {
			intent.setClass(context, Prophecy_Pool.class);
			startActivity(intent);
		} else if (str.equals("ysmj")) {
			intent.setClass(context, YongshengMengActivity.class);
			startActivity(intent);
		}
	}

}
