/*
 * Base for the app's screens. onCreate hides the title bar on old SDKs, registers a broadcast
 * receiver, sets up the shared image loader and display options, adds left-edge swipe-back with
 * vibration, and starts the push agent. onResume and onPause track the current foreground activity
 * in static fields and report to the analytics agents, and onDestroy logs a menu event and
 * unregisters the receiver. Subclasses supply initView and initData and receive clicks. Helpers
 * cover toasts, a preferences reader, a device id, a dialog that clears the card selection, and an
 * AsyncTask that runs only with a network.
 */
package com.obvetor.general.controller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obvetor.general.fragment.HeroCardsFragment;
import com.obvetor.general.utils.CustomToast;
import com.obvetor.general.utils.NetUtil;
import com.obvetor.general.utils.PromptManager;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.swipebacklayout.lib.SwipeBackLayout;
import com.obvetor.swipebacklayout.lib.app.SwipeBackActivity;
import com.obvetor.xvrong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 基本类
 * 
 */
public abstract class MyBaseActivity extends SwipeBackActivity implements
		View.OnClickListener {
	public Intent intent;
	/**
	 * Static, so it tells whether any MyBaseActivity is resumed. onResume sets it and onPause
	 * clears it.
	 */
	public static boolean isForeground = false;
	public static String SP_NAME = "login_config";

	/**
	 * Cleared in onPause only if the pausing activity is the one stored, so a newer resumed
	 * activity is never wiped by an older one.
	 */
	private static MyBaseActivity mForegroundActivity;

	/**
	 * Static and rebuilt by every onCreate, so all screens share the last built options.
	 */
	public static DisplayImageOptions options;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * While false, every onCreate plays the fade transition.
	 */
	public static boolean isMain = false;
	/**
	 * Whatever value it holds when an activity is destroyed is sent in the "menu" event.
	 */
	public static String name_menu = "";
	protected SwipeBackLayout mSwipeBackLayout;
	// 声明为震动时间常量
	private static final int VIBRATE_DURATION = 0;

	protected void onCreate(Bundle savedInstanceState) {
		// getSDK returns the SDK level as a string, and it is parsed here. The feature is
		// requested before super.onCreate, and so before any subclass calls setContentView, which
		// a window feature requires.
		if (Integer.valueOf(getSDK()) < Build.VERSION_CODES.HONEYCOMB) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		super.onCreate(savedInstanceState);
		// A failed registration is swallowed so onCreate still completes.
		try {
			registerMessageReceiver(); // 注册消息
		} catch (Exception e) {
		}

		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		if (!isMain) {
			overridePendingTransition(R.anim.fade, R.anim.fade_out);
		}

		mSwipeBackLayout = getSwipeBackLayout();
		// Swiping back starts only from the left edge.
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override
			public void onScrollStateChange(int i, float v) {
			}

			@Override
			public void onEdgeTouch(int i) {
				// Both an edge touch and crossing the close threshold call vibrate with the same
				// constant.
				vibrate(VIBRATE_DURATION);
			}

			@Override
			public void onScrollOverThreshold() {
				vibrate(VIBRATE_DURATION);
			}
		});
		PushAgent.getInstance(getApplicationContext()).onAppStart();

	}

	public void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	/**
	 * The one-argument overload passes Toast.LENGTH_SHORT.
	 */
	protected void showToast(String message, int showTime) {
		CustomToast customToast = new CustomToast(getApplicationContext(),
				message, showTime);
		customToast.show();
	}

	/**
	 * 声明发动方法
	 * 
	 * @param milliseconds
	 */
	private void vibrate(long milliseconds) {
		// 创建服务对象
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 把震动时间封装大数组中
		long[] pattern = { 0, milliseconds };

		// 震动 第一个参数表示 震动时间的数组 震动规则，第二个参数表示从什么位置开始震动
		// -1代表震动一次，0代表震动多次
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * The preferences are created lazily into Login_Activity_Main.sp, a static field shared with
	 * that class, under SP_NAME. defValue comes back when the key is missing.
	 */
	public static String get_Sp_String(Context context, String key,
			String defValue) {
		if (Login_Activity_Main.sp == null) {
			Login_Activity_Main.sp = context.getSharedPreferences(SP_NAME, MODE_PRIVATE);
		}
		return Login_Activity_Main.sp.getString(key, defValue);
	}

	public static String getSDK() {
		return android.os.Build.VERSION.SDK;
	}

	public abstract void initView();

	public abstract void initData();

	/**
	 * Null while no MyBaseActivity is resumed.
	 */
	public static MyBaseActivity getForegroundActivity() {
		return mForegroundActivity;
	}

	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		mForegroundActivity = this;
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		isForeground = false;
		if (mForegroundActivity == this) {
			mForegroundActivity = null;
		}
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name_menu);
		MobclickAgent.onEvent(this, "menu", map);
		// This unregisters the receiver registered in onCreate.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	// ================================================================用于Jpush
	// 后面用的广播接收
	public static final String MESSAGE_RECEIVED_ACTION = "com.obvetor.general.jpush.MyJpushReceiver";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	private MessageReceiver mMessageReceiver;

	/**
	 * The receiver is registered at runtime with the highest system priority for the single push
	 * action.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only intents carrying MESSAGE_RECEIVED_ACTION are read, and the extras line is added
			// only when extras is non-empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!StringUtils.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
			}
		}
	}

	// 得到唯一的设备ID
	public String getuuid() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Concatenating with a string turns a null id into the text "null" instead of throwing.
		// The serial also gets the fixed prefix.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "2222" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The high 64 bits are the ANDROID_ID hash. The low 64 bits are the device-id hash shifted
		// into the upper half, ORed with the serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		Log.i("engine_uuId", deviceUuid.toString());
		return deviceUuid.toString();

	}

	// 开启对话框
	public void openDialog_clink(String contents, Context context,
			final HeroCardsFragment fragment) {
		final View menuView = View.inflate(this, R.layout.tz_login_dialog, null);
		final Dialog menuDialog = new Dialog(context, R.style.my_login_dialog);
		menuDialog.setContentView(menuView);
		menuDialog.setCancelable(true);
		menuDialog.setCanceledOnTouchOutside(true);
		TextView view = (TextView) menuView
				.findViewById(R.id.tz_login_dialog_title);
		TextView content = (TextView) menuView
				.findViewById(R.id.tz_login_dialog_cotent);
		content.setText(contents);
		Button ok = (Button) menuView.findViewById(R.id.tz_login_dialog_ok);
		Button cancel = (Button) menuView
				.findViewById(R.id.tz_login_dialog_cancel);
		cancel.setText("取消");
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuDialog.cancel();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyGameDataActivity.cardMap.clear();
				MyGameDataActivity.cardMap.put("0", "0");
				HeroCardsActivity.sel_number_tv.setText(MyGameDataActivity.cardMap.size() - 1 + "");
				fragment.mAdapter.notifyDataSetChanged();
				menuDialog.cancel();
			}
		});
		Window dialogWindow = menuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		// Sized from the default display. On a 1080 x 1920 screen the dialog is 918 wide and 576
		// high.
		lp.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		lp.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
		dialogWindow.setAttributes(lp);
		menuDialog.show();
	}

	/**
	 * executeProxy starts the task only when NetUtil reports a network. Otherwise it shows the
	 * no-network prompt, ignoring any failure in it, and returns null, so callers must allow for a
	 * null task.
	 */
	protected abstract class MyHttpTask<Params> extends
			AsyncTask<Params, Void, Object> {

		// Run the HTTP request in the thread pool
		@SuppressWarnings("unchecked")
		public final AsyncTask<Params, Void, Object> executeProxy(
				Params... params) {
			if (NetUtil.checkNetWork(getApplicationContext())) {
				return execute(params);
			} else {
				try {
					PromptManager.showNoNetWork(getApplicationContext());
				} catch (Exception e) {

				}

				return null;

			}
		}
	}
}
