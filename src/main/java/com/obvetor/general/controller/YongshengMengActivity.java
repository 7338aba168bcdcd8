/*
 * Shows a row of tabs read from a recommendation service and, beneath them, the HTML page for the
 * chosen tab in a WebView. Both network calls run on plain background threads. They hand results
 * back through the shared handler field: message 0 turns prophecy_json into the yong list and
 * builds the tabs, message 1 shows json_html, and message 2 opens the retry dialog. A tab click
 * reaches onClick, which recolours the tabs and fetches the page for that entry's pass id. The
 * flag field keeps repeated failures from stacking dialogs.
 */
package com.obvetor.general.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvetor.general.activity.Yong;
import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 永生梦境
 */
public class YongshengMengActivity extends MyBaseActivity {

	/**
	 * Set to false once a failed page fetch has queued the error dialog, so later failures raise
	 * no second dialog; both dialog buttons set it back to true.
	 */
	private boolean flag = true;
	private String json;

	@ViewInject(R.id.tz_activity_title)
	private TextView title_tv;
	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.two_linear)
	private LinearLayout two_linear;
	private WebSettings settings;
	private List<Yong> yong;
	private String prophecy_json;
	private String str;
	private String url;
	private List<Integer> list_lian = new ArrayList<Integer>();
	private int dengji_num = 0;
	/**
	 * Index of the selected tab in yong; onClick derives it from the clicked layout's id minus 30,
	 * and the retry button reloads that entry's page.
	 */
	private int name_num = 0;
	/**
	 * Last HTML fetched by getHtml; it stays empty until a fetch succeeds, and the retry button
	 * uses that to choose which page to reload.
	 */
	private String json_html = "";
	/**
	 * Screen width in pixels, read in onCreate before any tab is built; each tab takes a quarter
	 * of it.
	 */
	private int width = 0;
	public String isfirst = null;
	private int moduleid = -1;
	private String name = "永生梦境";
	private myWebViewClient mWebViewClient;
	private WebviewActivity.myWebChromeClient mWebChromeClient;
	@ViewInject(R.id.tz_activity_goback)
	private ImageView tz_activity_goback;
	@ViewInject(R.id.youmeng_prophecy_radioGroup)
	private RadioGroup prophecy_radioGroup_meng;
	private TextView text;
	private ImageView image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youshenmeng);
		ViewUtils.inject(this);
		name_menu = "永生梦境";
		// Stays -1 when the starting intent carries no moduleid; the value is sent with both
		// network requests.
		moduleid = getIntent().getIntExtra("moduleid", -1);
		name = getIntent().getStringExtra("name");
		// The layout's own title text stays when no name extra is given.
		if (!TextUtils.isEmpty(name)) {
			title_tv.setText(name);
		}
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);// 得到屏幕
		width = metric.widthPixels; // 屏幕宽度（像素）
		// The tab list and the page for the fixed pass id 20100 are fetched at the same time on
		// separate threads, so the first page does not wait for any tab data.
		getNetJson();

		getHtml("20100");
		webview.setBackgroundColor(Color.parseColor("#2e2e2e"));
	}

	public void diaoDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("网络错误!")
				.setCancelable(false)
				.setMessage("请检查网络连接")
				.setPositiveButton("重新加载",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// 加载失败 重新获得网络连接
								flag = true;
								// Refetches the tab list only if no list has been parsed yet.
								if (yong == null) {
									getNetJson();
								}
								// An empty json_html means no page has loaded yet, so the default
								// page is retried; otherwise the selected tab's page is.
								if(json_html.equals("")){
									getHtml("20100");
								}else{
									getHtml(String.valueOf(yong.get(name_num).getPassid()));
								}
							}

						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Hides the view that getHtml shows while a fetch runs.
								two_linear.setVisibility(View.GONE);
								flag = true;
							}
						}).show();
		builder.create();

	}

	/**
	 * 获得导读的标签
	 */
	private void getNetJson() {
		// Network I/O runs off the main thread; on failure the exception is only printed, so no
		// tabs appear and no dialog opens.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					prophecy_json = GetJsonFromNet
							.prophecy_recommend(
									"http://api.game.example/api/yhmj_recommend_init",
									moduleid).readString();
					Log.i("One", prophecy_json);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Adds one tab per yong entry to the radio group, each a vertical layout holding a name text
	 * and an arrow image, followed by an empty TextView.
	 */
	private void initGroupRaid() {
		if(yong==null){
			return;
		}
		for (int i = 0; i < yong.size(); i++) {
			// Each tab is a quarter of the screen wide and 90 pixels tall; with a width of 1080
			// that gives 270 by 90.
			LayoutParams timeParams = new LayoutParams(width / 4, 90);
			TextView text = new TextView(getApplicationContext());
			text.setGravity(Gravity.CENTER);
			LinearLayout layout = new LinearLayout(getApplicationContext());
			layout.setLayoutParams(timeParams);
			layout.setOrientation(LinearLayout.VERTICAL);
			ImageView image =new ImageView(getApplicationContext());
			LayoutParams  imageParams = new LayoutParams(30, 30);
			image.setLayoutParams(imageParams);
			layout.setGravity(Gravity.CENTER);
			text.setText(yong.get(i).getName());
			// The first tab starts highlighted in the selected colour with its arrow shown.
			if(i==0){
				text.setTextColor(0xfff5af05);
				image.setBackgroundResource(R.drawable.bottomarrow);
			}else{
			text.setTextColor(0xffbebebe);
			image.setBackgroundColor(Color.TRANSPARENT);
			}
			text.setTextSize(14);
			// The ids encode the tab index so onClick can find the parts: text i, image i+6 and
			// layout i+30, which for tab 2 gives 2, 8 and 32.
			text.setId(i);
			layout.setId(i+30);
			image.setId(i+6);
			// The layout, not the text, receives the click, so onClick sees the layout's id.
			layout.setOnClickListener(this);
			TextView text1 = new TextView(getApplicationContext());
			layout.addView(text);
			layout.addView(image);
			prophecy_radioGroup_meng.addView(layout);
			prophecy_radioGroup_meng.addView(text1);
						
		}
	}

	@Override
	public void onClick(View v) {
		 int viewid;
		// Resets every tab to the unselected colour and hides its arrow, finding each layout by
		// i+30 and its parts inside it.
		for (int i = 0; i < yong.size(); i++) {
			 text =(TextView) findViewById(i+30).findViewById(i);
			 image =(ImageView) findViewById(i+30).findViewById(i+6);
			text.setTextColor(0xffbebebe);
			image.setBackgroundColor(Color.TRANSPARENT);
		}
		viewid = v.getId();
		// Turns the layout id back into the tab index: a click on layout id 32 selects tab 2.
		name_num = viewid-30;
		text = (TextView) v.findViewById(name_num);
		image = (ImageView) v.findViewById(name_num+6);
		text.setTextColor(0xfff5af05);
		image.setBackgroundResource(R.drawable.bottomarrow);
		
		if (yong != null) {
			str = String.valueOf(yong.get(name_num).getPassid());
			getHtml(str);
		}
	}

	/**
	 * Created with the activity on the main thread, so the background fetches post here to touch
	 * views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 在这里接受来自子线程传如出来的值，进行UI处理----

			switch (msg.what) {
			case 0:	
				// Parses on the main thread after the worker has stored the raw text in
				// prophecy_json.
				yong = GsonTools.getyoumeng_Json(prophecy_json);				
				initGroupRaid();
				break;
			case 1:
				two_linear.setVisibility(View.GONE);
				// Loads the fetched markup directly with an empty base URL rather than navigating
				// to an address.
				webview.loadDataWithBaseURL("", json_html, "text/html",
						"utf-8", null);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setWebChromeClient(new WebChromeClient());
				break;
			case 2:
				// Skips the dialog if the activity is already closing.
				if (!isFinishing())
					diaoDialog();
				break;

			}
		}
	};

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	/**
	 * Shows the loading view, then fetches the HTML for pass id num in the background; success
	 * posts message 1, and failure posts message 2 only while flag is true.
	 */
	private void getHtml(final String num) {
		two_linear.setVisibility(View.VISIBLE);
	
		new Thread(new Runnable() {

			public void run() {
				try {

					json_html = GetJsonFromNet.prophecy_html("http://api.game.example/api/yhmj_recommend",num,moduleid)
							.readString();
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					// Clearing flag means only the first failure opens a dialog until a dialog
					// button is pressed.
					if (flag) {
						handler.sendEmptyMessage(2);
						flag = false;

					}
				}
			}
		}).start();

	}
	
	/**
	 * Routes links tapped in the page: card= links open hero details, image links open the image
	 * viewer, and anything else opens a new WebviewActivity; returning true stops the WebView
	 * itself from navigating.
	 */
	class myWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = true;
			url = URLDecoder.decode(url);

			// Splits off the last path segment so the rest of the address can be compared with the
			// activity's url field.
			String[] ulrs = url.split("/");

			if (ulrs.length == 0) {
				return true;
			}
			String lostURi = ulrs[ulrs.length - 1];

			String sub = url.replace(lostURi, "");
			// While isfirst is null, an .htm page on the service host whose directory appears in
			// the current url loads in this WebView, because false is returned.
			if (isfirst == null && lostURi.contains(".htm")
					&& url.contains("http://api.game.example/")) {

				if (YongshengMengActivity.this.url.contains(sub)) {
					super.shouldOverrideUrlLoading(view, url);
					return false;
				}
			}

			if (url.contains("card=")) {
				Log.i("url1", url);
				// Appending a slash lets substringBetween find the card id even when it ends the
				// URL: for .../card=12 the id is 12.
				String id = StringUtils.substringBetween(url + "/", "card=", "/");
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("isfrist", "yes");
				intent.setClass(YongshengMengActivity.this, HeroDetailsMainActivity.class);
				startActivity(intent);

			} else if (url.contains(".jpg") || url.contains(".png")
					|| url.contains(".jpeg")) {
				openImage(url);
			} else {
				Log.i("messages", "webAct url  cur url" + YongshengMengActivity.this.url + url);

				Intent i = new Intent(YongshengMengActivity.this,
						WebviewActivity.class);
				i.putExtra("url", url);
				i.putExtra("title", "");
				i.putExtra("isfrist", "yes");
				startActivity(i);
			}
			return flag;
		}

		/**
		 * Installs this client, enables JavaScript, plugins and an app cache under the cache
		 * directory's general folder, then loads the url field.
		 */
		public void initData() {

			mWebViewClient = new myWebViewClient();
			webview.setWebViewClient(mWebViewClient);
			webview.setWebChromeClient(mWebChromeClient);
			settings = webview.getSettings();
			webview.setBackgroundColor(Color.parseColor("#000000"));
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setAppCacheEnabled(true);
			webview.getSettings().setSaveFormData(true);
			settings.setPluginState(WebSettings.PluginState.ON);
			String dir = getCacheDir() + "/general/";
			settings.setAppCachePath(dir);
			settings.setAppCacheEnabled(true);
			Log.i("path", dir + "/path");
			webview.loadUrl(url);
		}

		/**
		 * Passes the image address to ShowWebImageActivity under the image extra, which that
		 * activity reads in onCreate.
		 */
		public void openImage(String img) {

			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(YongshengMengActivity.this,
					ShowWebImageActivity.class);
			startActivity(intent);
		}

	}
	
	/**
	 * The back arrow in the title bar closes the activity.
	 */
	@OnClick(R.id.tz_activity_goback)
	public void clickMod(View v) {
		finish();
	}
	
}
