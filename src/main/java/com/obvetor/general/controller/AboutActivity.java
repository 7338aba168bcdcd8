/*
 * Builds the account screen: app version, the QQ group line, login state, the unread-message badge
 * and a grid of promoted apps loaded from a server. onCreate reads the stored QQ values first,
 * then draws the login state and registers click listeners. A worker thread downloads the app list
 * as JSON into `more` and signals a Handler made on the main thread, which parses it and fills the
 * grid. onResume redraws the login state and, for a logged-in user, starts a second thread whose
 * handler updates the shared message count and the badge. onClick opens a screen, link or logout
 * chosen by the tapped view's id.
 */
package com.obvetor.general.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.general.MainActivity;
import com.obvetor.general.adapter.AboutAppAdapter;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.getjson.retuen_json;
import com.obvetor.general.model.api.nav.About_activity_app_list_model;
import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for each row registered in initView, so every tap is routed
 * through onClick by view id.
 */
public class AboutActivity extends MyBaseActivity {

	@ViewInject(R.id.tz_about_qq)
	private TextView tz_about_qq;

	@ViewInject(R.id.tz_about_image)
	private ImageView tz_about_image;

	@ViewInject(R.id.tz_about_login)
	private View tz_about_login;

	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;

	@ViewInject(R.id.tz_yijian_sumbit)
	private LinearLayout tz_yijian_sumbit;

	@ViewInject(R.id.tz_about_qq_ll)
	private LinearLayout tz_about_qq_ll;

	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;

	@ViewInject(R.id.tz_about_lonin_cotent)
	private TextView lonin_cotent;

	@ViewInject(R.id.tz_about_activity_logout_imageView)
	private TextView loginout_tv;

	@ViewInject(R.id.tz_ganeral_mymailbox_rl)
	private View mymailbox_rl;

	@ViewInject(R.id.tz_ganeral_mymailbox_cuont_tv)
	private TextView mymailbox_cuont_tv;

	@ViewInject(R.id.tz_about_version)
	private TextView tz_about_version;

	@ViewInject(R.id.tz_about_user_safe)
	private RelativeLayout tz_about_user_safe;

	@ViewInject(R.id.tz_about_user_collect)
	private RelativeLayout user_collect;

	@ViewInject(R.id.tz_about_user_mibao)
	private RelativeLayout tz_about_user_mibao;

	@ViewInject(R.id.pass_ll)
	private LinearLayout pass_ll;

	private User mUser;// 用户对象
	private PreferencesService ps;

	@ViewInject(R.id.about_more_app)
	private GridView about_app;

	@ViewInject(R.id.about_more_app_line)
	private LinearLayout llMoreApp;

	/**
	 * Replaced by the parsed list in the download handler; item clicks index into it, so it must
	 * stay the same list the grid adapter was given.
	 */
	public List<About_activity_app_list_model> app_list;

	/**
	 * qq and qqLink come from shared preferences in initData; more holds the raw JSON body written
	 * by the download thread and read by its handler.
	 */
	public String qq, qqLink, more;

	public List<CollectResultModel> collectList = new ArrayList<CollectResultModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_about_activity);
		ViewUtils.inject(this);
		ps = new PreferencesService(this);

		// initData must run before initView, because fillView reads qq and would otherwise print
		// "null".
		initData();
		initView();
		tz_about_version.setText("当前版本：V"
				+ AboutActivity.getAppVersionName(this));

		// Starts empty; the grid has no adapter until the download handler runs, so it shows
		// nothing before then.
		app_list = new ArrayList<About_activity_app_list_model>();
		// Created on the main thread inside onCreate, so handleMessage runs there and may touch
		// views; the message carries no data and only signals that `more` is filled.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Gson gson = new Gson();
				app_list = gson
						.fromJson(
								more,
								new TypeToken<List<About_activity_app_list_model>>() {
								}.getType());
				// An empty body or a JSON null parses to null: no apps.
				if (app_list == null)
					app_list = new ArrayList<About_activity_app_list_model>();

				about_app
						.setAdapter(new AboutAppAdapter(AboutActivity.this,
								app_list));

				// A server reply of an empty array, or an empty or null body, hides the whole
				// more-apps section.
				if (app_list.size() <= 0)
					llMoreApp.setVisibility(View.GONE);
			}
		};
		// Network work stays off the main thread; if the request throws, no message is sent, the
		// grid keeps no adapter and the section stays visible.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					more = retuen_json.getCode(
							"http://vg.example/api/getadv/1").readString();
					handler.sendEmptyMessage(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		about_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The position indexes app_list, the same list handed to the adapter, so each cell
				// opens its own URL in a viewer chosen by the system.
				Uri content_url = Uri.parse(app_list.get(position).getUrl());
				intent.setData(content_url);
				startActivity(intent);

			}
		});

	}

	/* 获得当前版本 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// An empty or missing version name, or any exception from the package lookup, yields
			// "", so the label reads "V" with nothing after it.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	@Override
	public void initView() {

		// changelogin also runs in onResume, so on first start the login rows are drawn twice.
		changelogin();
		goback_iv.setOnClickListener(this);
		tz_about_login.setOnClickListener(this);
		tz_yijian_sumbit.setOnClickListener(this);
		tz_about_qq_ll.setOnClickListener(this);
		loginout_tv.setOnClickListener(this);
		mymailbox_rl.setOnClickListener(this);
		tz_about_user_mibao.setOnClickListener(this);
		tz_about_user_safe.setOnClickListener(this);
		user_collect.setOnClickListener(this);

		fillView();

	}

	public void changelogin() {

		// Only the exact string "0" hides the badge; any other count is shown as text.
		if (TextUtils.equals(MainActivity.messageCount, "0")) {
			mymailbox_cuont_tv.setVisibility(View.GONE);
		} else {
			mymailbox_cuont_tv.setText(MainActivity.messageCount);
			mymailbox_cuont_tv.setVisibility(View.VISIBLE);
			mymailbox_cuont_tv.setText(MainActivity.messageCount);
		}

		// The shared User singleton is overwritten field by field from stored preferences whenever
		// ps.read returns a map.
		mUser = User.getInstance();

		Map<String, String> data = ps.read(mUser);
		if (data != null) {
			mUser.setName(data.get("name"));
			mUser.setClient_id(data.get("client_id"));
			mUser.setTimestamp(data.get("timestamp"));
			mUser.setUuid(data.get("uuid"));
			mUser.setUnique(data.get("Unique"));
			// The stored "remember" value must be digits; a missing or non-numeric value makes
			// Integer.valueOf throw NumberFormatException out of changelogin.
			mUser.setRemember(Integer.valueOf(data.get("remember")));
			mUser.setPassword(data.get("password"));
			mUser.setUser_id(data.get("user_id"));
			mUser.setEmail(data.get("email"));
			mUser.setVcode(data.get("vcode"));
			mUser.setOldpassword(data.get("oldpassword"));
			mUser.setAvatar(data.get("avatar"));
			// Only the literal string "true" counts as logged in; anything else, including a
			// missing key, logs out.
			if ("true".equals(data.get("isLogin"))) {
				mUser.setIsLogin(true);
			} else {
				mUser.setIsLogin(false);
			}

		}

		if (mUser.getIsLogin()) {
			try {
				// The stored name is URL-encoded, so decoding turns for example "a%20b" or "a+b"
				// into "a b".
				String name = URLDecoder.decode(mUser.getName(),
						"utf-8");

				lonin_cotent.setText(name);
				loginout_tv.setVisibility(View.VISIBLE);
				mymailbox_rl.setVisibility(View.VISIBLE);
				pass_ll.setVisibility(View.VISIBLE);
				tz_about_image.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.about_user_icon_islogin));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			lonin_cotent.setText("帐号登录");
			loginout_tv.setVisibility(View.GONE);
			mymailbox_rl.setVisibility(View.GONE);
			pass_ll.setVisibility(View.GONE);
			tz_about_image.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.about_user_icon));

		}
	}

	private void fillView() {
		// The tab separates the fixed label from the group number.
		tz_about_qq.setText("玩家交流QQ群 ：\t" + qq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;

		case R.id.tz_about_activity_logout_imageView:
			// Logout clears all stored preferences and the singleton flag, then changelogin
			// redraws the rows for a logged-out user.
			User mUse = User.getInstance();
			ps.clear();
			mUse.setIsLogin(false);
			changelogin();
			break;

		case R.id.tz_about_login:
			Intent login = new Intent(AboutActivity.this,
					Login_Activity_Main.class);
			Bundle b = new Bundle();
			// "num" selects the page that Login_Activity_Main opens; this screen sends 0 for
			// login, 12 for the safety row and 5 for the mibao row.
			b.putInt("num", 0);
			login.putExtras(b); // 记得put进去，不然没传过去
			startActivity(login);

			break;

		case R.id.tz_ganeral_mymailbox_rl:

			Intent mymailboxIntent = new Intent(AboutActivity.this,
					MyUserMailboxActivity.class);
			startActivity(mymailboxIntent);

			break;

		case R.id.tz_about_user_safe:
			Intent safe = new Intent(AboutActivity.this,
					Login_Activity_Main.class);
			Bundle safe_safe = new Bundle();
			safe_safe.putInt("num", 12);
			safe.putExtras(safe_safe); // 记得put进去，不然没传过去
			startActivity(safe);
			break;

		case R.id.tz_about_user_mibao:
			Intent mibao = new Intent(AboutActivity.this,
					Login_Activity_Main.class);
			Bundle mibao_mibao = new Bundle();
			mibao_mibao.putInt("num", 5);
			mibao.putExtras(mibao_mibao); // 记得put进去，不然没传过去
			startActivity(mibao);
			break;

		case R.id.tz_about_user_collect:
			Intent collect = new Intent();
			collect.setClass(AboutActivity.this, MycollectWebView.class);

			startActivity(collect);
			break;

		case R.id.tz_yijian_sumbit:
			Intent inten = new Intent(AboutActivity.this,
					Yi_Jian_Sumbit.class);
			startActivity(inten);
			break;

		case R.id.tz_about_qq_ll:
			// qqLink defaults to "" in initData, so the tap does nothing unless a link has been
			// stored.
			if (qqLink.length() > 0) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(qqLink);
				intent.setData(content_url);
				startActivity(intent);
			}
			break;

		case R.id.ttz_ganeral_share_iv:
			shareApplication();

			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		// The defaults apply when the keys are absent from shared preferences.
		qq = SharePrefUtil.getString(this, "VERSION_QQ", "123456789");
		qqLink = SharePrefUtil.getString(this, "VERSION_QQLINK", "");
		Log.i("qq2", qqLink);
	}

	/**
	 * Created when the activity is constructed, on the main thread, so it can update the badge;
	 * msg.obj is the count string from getMsgCount.
	 */
	private Handler getMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				// The count is written to MainActivity's static field so other screens and later
				// changelogin calls see the same value.
				MainActivity.messageCount = (String) msg.obj;

				if (TextUtils.equals(MainActivity.messageCount, "0")) {
					mymailbox_cuont_tv.setVisibility(View.GONE);
				} else {
					mymailbox_cuont_tv.setText(MainActivity.messageCount);
					mymailbox_cuont_tv.setVisibility(View.VISIBLE);
					mymailbox_cuont_tv.setText(MainActivity.messageCount);
				}
			}
			super.handleMessage(msg);
		}

	};

	private void getMsgCount() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String msgCount = null;
				try {
					// Reads the user id from mUser, which changelogin has set during onCreate; on
					// failure the exception is printed and the badge keeps its old value.
					msgCount = GetJson.UserMesCount(mUser.getUser_id(),
							AppUtils.getDeviceId(getApplicationContext()));
					getMsgHandler.sendMessage(getMsgHandler.obtainMessage(0,
							msgCount));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 分享
	 */
	private void shareApplication() {

		// Sends plain text naming the app, using the name from the login module's resources,
		// followed by the download page; the system lets the user pick the target app.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				"快来下载"
						+ getResources().getString(com.obvetor.login.R.string.app_name)
						+ ":"
						+ "http://vg.example/news/cp-web.html");
		startActivity(intent);
	}

	/**
	 * 判断flash插件
	 */

	private boolean check() {
		List<PackageInfo> packlist = getPackageManager()
				.getInstalledPackages(PackageManager.GET_SERVICES);
		for (int i = 0; i < packlist.size(); i++) {
			PackageInfo pak = packlist.get(i);
			if ("com.adobe.flashplayer".equals(pak.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 跳转到应用市场下载flash插件
	 */
	private void down_flash() {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
		startActivity(install);

	}

	@Override
	public void onResume() { // 重载resume
		// mUser is already set by changelogin in onCreate; the count request uses the login state
		// from the previous refresh, before changelogin re-reads preferences.
		if (mUser.getIsLogin())
			getMsgCount();
		changelogin();
		super.onResume();
	}

}
