/*
 * Shows one detail page for the URL passed in the "url" extra. A worker thread downloads the JSON,
 * and handler case 0 parses a Hero_Info, decodes its HTML with JieMi.show and loads it into a
 * transparent WebView, hiding the progress overlay. The share button follows the same
 * screenshot-then-ACTION_SEND path as HeroBangActivity through handler message 1.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvetor.general.getjson.Hero_Info;
import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.general.utils.JieMi;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeroBangActivityInfo extends MyBaseActivity{
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	
	@ViewInject(R.id.hero_info_webview)
	private WebView hero_info_webview;
	
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	
	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	
	//文章分享截屏
	@ViewInject(R.id.hero_scoller)
	private ScrollView hero_scolle;
	
	//分享截屏
	private Intent intent2;
	private Uri uri;
	
	//进度条
	@ViewInject(R.id.linear_progr)
	private LinearLayout linear_progr;

	private String herojson;
	
	private String url;
	private String str_html;
	
	//进度条
	@ViewInject(R.id.hero_Bar1)
	private ProgressBar hero_Bar1;
	
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				setContentView(R.layout.tz_activity_hero_bang_info);
				ViewUtils.inject(this);
				hero_info_webview.setBackgroundColor(Color.TRANSPARENT);
				// Filled by HeroBangActivity's WebViewClient with the link that was tapped; it is
				// null if the screen is started without the extra.
				url=getIntent().getStringExtra("url");
				getData();
				// These listeners are wired by hand, so onClick receives only these two views.
				share_iv.setOnClickListener(this);
				goback_iv.setOnClickListener(this);
	}
	
	/**
	 * On failure the exception is only printed, so the overlay stays visible and no page is
	 * loaded.
	 */
	private void getData() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							herojson = GetJsonFromNet.hero_Bang(url,getApplicationContext())
									.readString();
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).start();
	}
	
	@Override
	public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tz_ganeral_goback_iv:
					finish();
					break;
				case R.id.ttz_ganeral_share_iv:
					// The overlay consumes all touches until handler case 1 hides it after the
					// share intent starts.
					linear_progr.setVisibility(View.VISIBLE);
					linear_progr.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							return true;
						}
					});
					shareApplication();
					break;
				}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				Hero_Info hero_Info=gson.fromJson(herojson, Hero_Info.class);
				 str_html= JieMi.show(hero_Info.getHtml());
				 
				addWbeview(str_html);
				break;
			case 1:
				linear_progr.setVisibility(View.GONE);
				intent2.putExtra(Intent.EXTRA_STREAM,uri);
				startActivity(intent2);
				break;
			default:
				break;
			}
		};
	};

	
	
	
	@Override
	public void initView() {
	}

	private void addWbeview(String str) {
		// Hides the overlay that covers the screen from launch until the first page is loaded.
		linear_progr.setVisibility(View.GONE);
				hero_info_webview.loadDataWithBaseURL("", str, "text/html", "utf-8",
						null);
				hero_info_webview.getSettings().setJavaScriptEnabled(true);// 启用JavaScript
				// A plain WebViewClient keeps link navigation inside this WebView instead of
				// opening another screen.
				hero_info_webview.setWebViewClient(new WebViewClient()); // 在当前WebView中继续浏览页面

	}
	
	
	
	@Override
	public void initData() {
		
	}
	
	
	/**
	 * 截屏方法
	 */
	private void shareApplication() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// This is the same path as in HeroBangActivity, so a share from either screen
				// overwrites the same file.
				String filepath = Environment.getExternalStorageDirectory().getPath()+"/"+"screen_"+"1"+".png";
				getBitmapByView(hero_scolle, filepath);
				intent2=new Intent();
				intent2.setAction(Intent.ACTION_SEND);
				intent2.addCategory("android.intent.category.DEFAULT");		
				intent2.setType("image/*");
				uri=Uri.fromFile(new File(filepath));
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
		// Works like HeroBangActivity.getBitmapByView, capturing the full height of the scroll
		// view's children. The quality of 30 has no effect on PNG output.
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
				bitmap.compress(Bitmap.CompressFormat.PNG, 30, out);
					out.flush();
						out.close();
				} catch (IOException e) {
				
				}
		}
		
		return bitmap;
	}
}
