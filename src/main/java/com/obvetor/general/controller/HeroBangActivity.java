/*
 * Shows two ranking lists fetched as JSON. A worker thread downloads the text, and the main-thread
 * handler parses it with Gson into a Hero_Bang and builds a row of tab TextViews whose view ids
 * are their list positions. Tapping a tab recolours the row and loads that entry's decoded HTML
 * into the WebView, while two header buttons switch between the getGuo and getTai lists, tracked
 * in biao. Links in the page open HeroBangActivityInfo, and the share button draws the scroll view
 * into a PNG that handler message 1 sends with ACTION_SEND.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvetor.general.getjson.Hero_Bang;
import com.obvetor.general.getjson.Hero_Bang_Info;
import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.general.utils.JieMi;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class HeroBangActivity extends MyBaseActivity  {
	private Hero_Bang hero_bang;
	/**
	 * Written by the download thread in addLinear and read only by handler case 0, which is
	 * triggered after the write.
	 */
	private String herojson;
	private String str;
	@ViewInject(R.id.herobang_goback)
	private ImageView goback;

	@ViewInject(R.id.hero_bang_linear)
	private LinearLayout hero_bang_linear;

	@ViewInject(R.id.hero_webview)
	private WebView hero_webview;

	@ViewInject(R.id.hero_bang_textone)
	private TextView hero_bang_textone;

	@ViewInject(R.id.hero_bang_texttwo)
	private TextView hero_bang_texttwo;
	@ViewInject(R.id.hero_share)
	private ImageView hero_share; // 分享按钮
	//文章分享截屏
	@ViewInject(R.id.hero_scolle)
	private ScrollView hero_scolle;

	private TextView text;
	//分享截屏
	private Intent intent2;
	private Uri uri;
	//进度条
	@ViewInject(R.id.linear_progressBar1)
	private LinearLayout progressBar1;
	/**
	 * Set in onCreate just after initView starts the download. Handler case 0 runs on the main
	 * thread and so only after onCreate returns, which means addLinearText always sees the screen
	 * width here.
	 */
	private int width=0;
	 /**
	  * Either "guo" or "tai"; onClick uses it to pick which list the tapped tab index refers to.
	  * It starts as "guo" because handler case 0 first shows the getGuo list.
	  */
	 private String biao="guo";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_hero_bang);
		ViewUtils.inject(this);
		//此activity为title为name_menu里面的内容
		MyBaseActivity.name_menu = "英雄榜";
		initView();
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 宽度
		width = metric.widthPixels;
	}

	@OnClick({R.id.herobang_goback,R.id.hero_bang_textone,R.id.hero_bang_texttwo,R.id.hero_share})
	public void myClick(View v) {
		// Until the JSON has been parsed, hero_bang is null and every button here is ignored, the
		// back button included.
		if (hero_bang != null) {
		switch (v.getId()) {
			case R.id.herobang_goback:
					finish();
				break;
			case R.id.hero_bang_textone:
					biao="guo";
					hero_bang_textone.setBackgroundResource(R.drawable.hero_bang_huang);
					hero_bang_texttwo.setBackgroundColor(Color.TRANSPARENT);
					addLinearText(hero_bang.getGuo());
					// Shows the first entry of the newly chosen list; an empty list would throw
					// IndexOutOfBoundsException at get(0).
					addwebview(JieMi.show(hero_bang.getGuo().get(0).getHtml()));
				break;
			case R.id.hero_bang_texttwo:
					biao="tai";
					hero_bang_texttwo.setBackgroundResource(R.drawable.hero_bang_huang);
					hero_bang_textone.setBackgroundColor(Color.TRANSPARENT);
					addLinearText(hero_bang.getTai());
					addwebview(JieMi.show(hero_bang.getTai().get(0).getHtml()));
				break;
			case R.id.hero_share:
				progressBar1.setVisibility(View.VISIBLE);
				// Returning true consumes every touch, so the visible overlay blocks the page
				// underneath while the screenshot is prepared.
				progressBar1.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						return true;
					}
				});
				shareApplication();
				break;
			}
		}
	}

	/**
	 * Handles taps on the tabs built by addLinearText, where each view id equals its list index.
	 * It greys every tab of the current list, highlights the tapped one and loads that index's
	 * HTML; for example, tapping the third tab gives id 2 and shows get(2) of the list named by
	 * biao.
	 */
	@Override
	public void onClick(View v) {
		if (hero_bang != null) {
			// The bound is re-evaluated each pass and findViewById(i) finds tabs by their index
			// ids, 0 to size-1.
			for (int i = 0; i < (biao.equals("guo") ? hero_bang.getGuo() : hero_bang.getTai()).size(); i++) {
				text = (TextView) findViewById(i);
				text.setTextColor(0xFFBEBEBE);
			}
			int num=v.getId();
			text = (TextView) findViewById(num);
			text.setTextColor(0xFFF5AF05);

			 if(biao.equals("guo")){
				 String str = JieMi.show(hero_bang.getGuo().get(num)
							.getHtml());
					addwebview(str);
			 }else{
				 String str = JieMi.show(hero_bang.getTai().get(num)
							.getHtml());

					addwebview(str);
			 }
		}
	}

	@Override
	public void initView() {
		String url = "https://vg.obvetor.com/api/herotopall";

		addLinear(url);
	}

	@Override
	public void initData() {

	}

	/**
	 * Case 0 finishes the download by parsing and showing the getGuo tabs; case 1 finishes a share
	 * once the screenshot file is written.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				hero_bang = gson.fromJson(herojson, Hero_Bang.class);
				Log.i("One", hero_bang.getMyid()+"sssss"
						+ hero_bang.getIsshow());
				progressBar1.setVisibility(View.GONE);
				addLinearText(hero_bang.getGuo());
				break;
			case 1:
				progressBar1.setVisibility(View.GONE);
				intent2.putExtra(Intent.EXTRA_STREAM,uri);
				startActivity(intent2);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The request runs off the main thread. On failure the exception is only printed, so the
	 * progress overlay stays up and hero_bang stays null.
	 */
	public void addLinear(final String str) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					herojson = GetJsonFromNet.hero_Bang(
							str, getApplicationContext()).readString();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Rebuilds the tab row from scratch. Each tab is a quarter of the screen wide and followed by
	 * an empty TextView used as a divider, and the first tab gets a 20-pixel spacer before it and
	 * the highlight colour.
	 */
	private void addLinearText(List<Hero_Bang_Info> list) {

		hero_bang_linear.removeAllViews();

		for (int i = 0; i < list.size(); i++) {
			/**
			 * 创建LinearLayout布局 控制的是TextView的高度和宽度,并且还可以控制TextView在布局中的位置
			 */
			LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
					width/4, LinearLayout.LayoutParams.WRAP_CONTENT);

			/** 创建TextView 存放标题 **/
			TextView text = new TextView(getApplicationContext());
			text.setLayoutParams(timeParams);
			// A title equal to this string is shown with two leading spaces.
			if(list.get(i).getTitle().equals("土豪排行榜")){
				text.setText("  "+list.get(i).getTitle());
			}else{
				text.setText(list.get(i).getTitle());
			}
			if(i==0){
				TextView spacer=new TextView(getApplicationContext());
				spacer.setWidth(20);
				hero_bang_linear.addView(spacer);
				text.setTextColor(0xFFF5AF05);
			}else{
				text.setTextColor(0xFFBEBEBE);
			}
			text.setTextSize(12);
			// The id is the list index, which is what onClick relies on to find both the view and
			// the entry.
			text.setId(i);
			text.setOnClickListener(this);
			/** 创建分割线 **/
			TextView view = new TextView(getApplicationContext());


			hero_bang_linear.addView(text);
			hero_bang_linear.addView(view);
		}
		// Always loads the first getGuo entry, whichever list was passed; when the getTai tab is
		// chosen, myClick loads the first getTai page right after and replaces it.
		str = JieMi.show(hero_bang.getGuo().get(0)
				.getHtml());
		addwebview(str);
	}

private void addwebview(String str) {
			
			// The HTML comes from a string with an empty base URL, and the client is attached on
			// every load so link taps are caught.
			hero_webview.loadDataWithBaseURL("", str, "text/html", "utf-8",
					null);
			hero_webview.getSettings().setJavaScriptEnabled(true);// 启用JavaScript
			hero_webview.setWebViewClient(new myWebViewClient()); // 点击链接时打开详情页面
		}

/**
 * 自定义一个继承了WebViewClient的类
 * 
 */
	class myWebViewClient extends WebViewClient {
	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent(HeroBangActivity.this, HeroBangActivityInfo.class);
			intent.putExtra("url", url);
			startActivity(intent);
			return true;
		}
	}
private void shareApplication() {
	// Posted to the main-thread handler, where drawing views is allowed; sending message 1
	// afterwards starts the share only once the file has been written.
	handler.post(new Runnable() {
		
		@Override
		public void run() {
			String filepath = Environment.getExternalStorageDirectory().getPath()
					+"/"+"screen_"+"1"+".png";
				getBitmapByView(hero_scolle, filepath);
			intent2=new Intent();
			intent2.setAction(Intent.ACTION_SEND);
			intent2.addCategory("android.intent.category.DEFAULT");		
			intent2.setType("image/*");
			uri=Uri.fromFile(new File(filepath));
			Log.i("One",""+String.valueOf(uri));
			handler.sendEmptyMessage(1);
			
		}
	});

	}
/**
 * 截屛
 * @param scrollView
 * @param path
 * @return
 */
public static Bitmap getBitmapByView(ScrollView scrollView,String path) {
	// Sums the children's heights so the bitmap covers the whole scrolled content rather than the
	// visible part; for example, a 3000-pixel child inside a 1200-pixel view gives a
	// 3000-pixel-high bitmap. If the file cannot be opened, the bitmap is still returned but
	// nothing is written, and write errors are swallowed. PNG ignores the quality value of 100.
	int h = 0;
	Bitmap bitmap = null;
	// 获取scrollView实际高度
	for (int i = 0; i < scrollView.getChildCount(); i++) {
		h += scrollView.getChildAt(i).getHeight();
	}
	Log.i("One", "实际高度:" + h);
	Log.i("One", " 高度:" + scrollView.getHeight());
	// 创建对应大小的bitmap
	bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
			Bitmap.Config.ARGB_8888);
	final Canvas canvas = new Canvas(bitmap);
	
	scrollView .draw(canvas);
	FileOutputStream out=null;
	try {
		out = new FileOutputStream(path);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	if (out != null) {
		 try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
				out.close();
		} catch (IOException e) {
			
		}
	}
	
	return bitmap;
}
}
