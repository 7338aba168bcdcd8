/*
 * Shows the hero trial screen: a row of raid tabs built from a JSON list, four difficulty images,
 * and a WebView holding the HTML for the chosen raid and difficulty. Two worker threads fetch data
 * and post codes to the handler: 0 when the raid list has arrived, 1 when the HTML has arrived, 2
 * on a fetch failure. Clicks on tabs and difficulty images go through the one onClick, which
 * rebuilds strlist and loads the matching HTML. Links tapped in the page are sent to other
 * activities by myWebViewClient.
 */
package com.obvetor.general.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.general.model.api.Hero_Shi_info;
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
 * 试炼(预言副本)
 */
public class Hero_Shi_Lian extends MyBaseActivity {

	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;

	@ViewInject(R.id.two_linear)
	private LinearLayout two_linear;

	@ViewInject(R.id.webview)
	private WebView webview;

	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;

	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;

	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;// 分享所在控件

	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;// 分享布局

	private myWebViewClient mWebViewClient;
	/**
	 * Declared but never set in this class, so initData passes null to setWebChromeClient.
	 */
	private WebviewActivity.myWebChromeClient mWebChromeClient;
	private WebSettings settings;

	private String prophecy_json;
	private String url;

	@ViewInject(R.id.prophecy_radioGroup)
	private RadioGroup prophecy_radioGroup;

	private List<Hero_Shi_info> hero_shi_info;

	private boolean flag = true;

	/**
	 * Parallel to list_an, indexed by difficulty position: list_lian holds the highlighted images
	 * and list_an the dimmed ones.
	 */
	private List<Integer> list_lian = new ArrayList<Integer>();
	private List<Integer> list_an = new ArrayList<Integer>();

	@ViewInject(R.id.prophecy_tupianGroup)
	private LinearLayout prophecy_tupianGroup;

	/**
	 * Index of the selected difficulty, both into strlist and (plus 20) as the difficulty image's
	 * view id.
	 */
	private int dengji_num = 0;// 难度图片 编号
	private int name_num = 0;// 副本图片编号
	private TextView text;
	private ImageView image;
	private ImageView image_dengji;
	private String json_html = "";
	/**
	 * HTML keys of the selected raid's difficulties, taken from the difficulty map's values in
	 * keySet order, so index 0 matches the first difficulty image.
	 */
	private List<String> strlist = new ArrayList<String>();
	private int width = 0;

	public String isfirst = null;
	private String json;
	private int moduleid = -1;

	// Handler 操作
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				hero_shi_info = GsonTools.getHero_silian_Json(prophecy_json);
				initGroupRaid();
				break;

			case 1:
				two_linear.setVisibility(View.GONE);
				// The empty base URL and utf-8 encoding load the fetched HTML as a string instead
				// of a URL; hiding two_linear first ends the state getHtml set.
				webview.loadDataWithBaseURL("", json_html, "text/html", "utf-8",
						null);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setWebChromeClient(new WebChromeClient());
				break;

			// 网络断开提示
			case 2:

				// A failure can arrive after the activity is closing, and a dialog must not be
				// shown then.
				if (!isFinishing())
					diaoDialog();

				break;

			default:
				break;

			}
		}
	};

	@OnClick(R.id.tz_ganeral_goback_iv)
	public void clickMod(View v) {

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_shi_lian);

		ViewUtils.inject(this);

		share_ll.setVisibility(View.GONE);// 隐藏分享布局
		name_menu="英雄试炼";
		moduleid = getIntent().getIntExtra("moduleid", -1);
		// Must run before initGrouptu, which loops over list_lian and would create no images if it
		// were still empty.
		initTuPian();// 加载难度选择
		initGrouptu();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）

		// prophecy
		getNetJson();
		// 获取初始HTML
		getHtml("24004");

		// 设置webview背景颜色
		webview.setBackgroundColor(Color.parseColor("#2e2e2e"));

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	private void initTuPian() {

		list_lian.add(R.drawable.prophecy5);
		list_lian.add(R.drawable.prophecy6);
		list_lian.add(R.drawable.prophecy7);
		list_lian.add(R.drawable.prophecy8);

		list_an.add(R.drawable.prophecy5_h);
		list_an.add(R.drawable.prophecy6_h);
		list_an.add(R.drawable.prophecy7_h);
		list_an.add(R.drawable.prophecy8_h);

	}

	class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true keeps the current WebView from loading the URL; only the first branch
			// hands loading back to the WebView.
			boolean ret = true;

			// 转意编码
			url = URLDecoder.decode(url);

			// 截取掉最后一段路由,用于判断是否为同一服务器下的页面
			String ulrs[] = url.split("/");
			// Guards the index below: with no segments, there is no last one to take.
			if (ulrs.length == 0) {
				return true;
			}
			String lostURi = ulrs[ulrs.length - 1];
			String curServer = url.replace(lostURi, "");

			// 判断是不是一级分类的路由
			if (isfirst == null
					&& (lostURi.contains(".htm") && url
							.contains("http://game-guide.example/")) &&

					Hero_Shi_Lian.this.url.contains(curServer)) {

				super.shouldOverrideUrlLoading(view, url);
				ret = false;

				// 判断路标 找到关键字 拿到url
			} else if (url.contains("card=")) {

				Log.i("url1", url);

				// 末尾补一个斜杠,以便截取 card= 与 / 之间的内容
				String cardID = StringUtils.substringBetween(url + "/",
						"card=", "/");

				Intent secondIntent = new Intent();
				secondIntent.putExtra("id", cardID);
				secondIntent.putExtra("isfrist", "yes");

				secondIntent.setClass(Hero_Shi_Lian.this,
						HeroDetailsMainActivity.class);
				startActivity(secondIntent);

			} else if (!url.contains(".jpg") && !url.contains(".png")
					&& !url.contains(".jpeg")) {

				if (lostURi.contains(".htm")) {

					if (url.contains("http://game-guide.example/")) {

					}

				}

				Log.i("messages", "webAct url  cur url" + Hero_Shi_Lian.this.url + url);

				Intent secondIntent = new Intent(Hero_Shi_Lian.this, WebviewActivity.class);
				secondIntent.putExtra("url", url);
				secondIntent.putExtra("title", "");
				secondIntent.putExtra("isfrist", "yes");
				startActivity(secondIntent);

			} else {
				// 图片请求,打开图片工具
				openImage(url);
			}

			return ret;

		}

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

			String path = getCacheDir() + "/general/";
			settings.setAppCachePath(path);
			settings.setAppCacheEnabled(true);
			Log.i("path", path + "/" + "path");
			webview.loadUrl(url);

		}

		public void openImage(String img) {
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(Hero_Shi_Lian.this, ShowWebImageActivity.class);

			startActivity(intent);
		}

	}

	public void diaoDialog() {
		// 创建弹出对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("网络错误!")
				.setCancelable(false)
				.setMessage("请检查网络连接")
				.setPositiveButton("重新加载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Resetting flag lets a later failure show this dialog again.
								flag = true;
								if (hero_shi_info == null)
									getNetJson();
								// Until any HTML has loaded, the retry fetches the default page;
								// after that it reloads the currently selected difficulty.
								if (json_html.equals("")) {
									getHtml("24004");
								} else {
									getHtml(strlist.get(dengji_num));
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Hides two_linear, which getHtml made visible and only a successful load
						// would otherwise hide.
						two_linear.setVisibility(View.GONE);
						flag = true;
					}
				}).show();
		builder.create();
	}

	private void getNetJson() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					prophecy_json = GetJsonFromNet.prophecy_recommend(
							"http://game-guide.example/api/yxsl_recommend_init",
							moduleid).readString();
					Log.i("One", prophecy_json);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 动态生成副本名称标签
	private void initGroupRaid() {

		if (hero_shi_info != null) {

			for (int index = 0; index < hero_shi_info.size(); index++) {
				// Each tab gets a third of the screen width, so three tabs fill one screen row.
				LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
						width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView text = new TextView(getApplicationContext());
				text.setGravity(Gravity.CENTER);
				LinearLayout layout = new LinearLayout(getApplicationContext());
				layout.setLayoutParams(timeParams);
				layout.setOrientation(LinearLayout.VERTICAL);
				ImageView image = new ImageView(getApplicationContext());
				image.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
				layout.setGravity(Gravity.CENTER);
				text.setText(hero_shi_info.get(index).getName());
				if (index == 0) {
					text.setTextColor(0xFFF5AF05);
					image.setBackgroundResource(R.drawable.bottomarrow);
				} else {
					text.setTextColor(0xffbebebe);
					image.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				}
				text.setTextSize(14f);
				// The ids tie each tab's views together: for tab 2, the text is 2, the arrow 8 and
				// the layout 32, which onClick looks up again with the same offsets.
				text.setId(index);
				layout.setId(index + 30);
				image.setId(index + 6);
				// The tabs share the activity's onClick, which tells them apart from difficulty
				// images by their layout class.
				layout.setOnClickListener(this);
				layout.addView(text);
				layout.addView(image);
				prophecy_radioGroup.addView(layout);

			}

		}

	}

	// 难度选择图片布局
	public void initGrouptu() {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);// 定义按钮的大小
		lp.setMargins(15, 5, 15, 5);
		for (int i = 0; i < list_lian.size(); i++) {

			ImageView image = new ImageView(getApplicationContext());
			image.setLayoutParams(lp);
			// Difficulty image ids start at 20, so onClick gets the difficulty index as id minus
			// 20.
			image.setId(i + 20);
			// Only the first difficulty starts highlighted, which matches dengji_num starting at
			// 0.
			if (i == 0) {
				image.setBackgroundResource(list_lian.get(0));
			} else {
				image.setBackgroundResource(list_an.get(i));
			}
			
			image.setOnClickListener(this);
			prophecy_tupianGroup.addView(image);

		}

	}



	@Override
	public void onClick(View v) {
		// Raid tabs are LinearLayouts and difficulty images are ImageViews, and the view's string
		// form includes its class name, so this test chooses between them.
		if (("" + v).contains("LinearLayout")) {


			// First dims every tab and hides its arrow, so that only the clicked tab ends up
			// highlighted.
			for (int i = 0; i < hero_shi_info.size(); i++) {
				text = (TextView) findViewById(i + 30).findViewById(i);
				image = (ImageView) findViewById(i + 30).findViewById(i + 6);
				text.setTextColor(0xffbebebe);
				image.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}

			// Layout ids are index plus 30, so a click on layout 32 selects raid 2.
			int num = v.getId() - 30;
			name_num = num;
			text = (TextView) v.findViewById(num);
			image = (ImageView) v.findViewById(num + 6);
			text.setTextColor(0xFFF5AF05);
			image.setBackgroundResource(R.drawable.bottomarrow);

			strlist.clear();
			if (hero_shi_info != null) {
				for (String key : hero_shi_info.get(name_num).getDifficulty()
						.keySet()) {
					strlist.add(hero_shi_info.get(name_num).getDifficulty()
							.get(key));
				}
				// Selecting a raid then acts as a click on the first difficulty image (id 20),
				// which loads that difficulty's HTML.
				onClick(findViewById(20));// 第一个难度，如同点了它
			}

		} else {
			if (hero_shi_info != null) {

				// If no tab has been clicked yet, strlist is still empty, so the difficulties are
				// taken from the first raid.
				if (strlist.size() == 0) {
					for (String key : hero_shi_info.get(0).getDifficulty()
							.keySet()) {
						strlist.add(hero_shi_info.get(0).getDifficulty()
								.get(key));
					}
				}

				// Dims all four difficulty images before highlighting the one clicked, e.g. id 22
				// gives dengji_num 2 and list_lian's third image.
				for (int i = 0; i < list_lian.size(); i++) {
					image_dengji = (ImageView) findViewById(i + 20);
					image_dengji.setBackgroundResource(list_an.get(i));
				}

				int num = v.getId();
				dengji_num = num - 20;		
				image_dengji = (ImageView) findViewById(num);
				image_dengji.setBackgroundResource(list_lian.get(num - 20));

				if (hero_shi_info != null)
					getHtml(strlist.get(dengji_num));
			}
		}


	}

	/**
	 * num is the difficulty key sent to the recommend API; two_linear stays visible until the
	 * handler hides it on success or the user cancels the error dialog.
	 */
	private void getHtml(final String num) {
		two_linear.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					json_html = GetJsonFromNet.prophecy_html(
							"http://game-guide.example/api/yxsl_recommend", num,
							moduleid).readString();

					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					// flag lets only the first failure post the error dialog; later failures stay
					// silent until a dialog button sets flag back to true.
					if (flag) {
						handler.sendEmptyMessage(2);
						flag = false;
					}
				}
			}
		}).start();
	}
}
