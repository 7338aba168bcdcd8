/*
 * Shows a small floating "游戏" button over other apps and, when tapped, relaunches the game
 * activity named by the static package and activity fields. Every static field must be filled
 * before the service starts, because onCreate reads mContext, display and mWindowManager straight
 * away and the click reads the two names. onCreate builds the view and adds it to the window
 * manager. onDestroy removes it through the same window manager.
 */
package com.obvetor.dtcq.floatview;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 游戏悬浮窗：在屏幕右侧浮一个"游戏"按钮，点它回到 gamePackageName/gameActivityName 指定的游戏。
 * 启动前由 GameDialogActivity 设好 mContext、mWindowManager、display 和游戏的包名、Activity名。
 */
public class MyFloatServes extends Service {
	public static Context mContext;
	public static WindowManager mWindowManager;
	public static Display display;
	public static String gamePackageName;
	public static String gameActivityName;

	/**
	 * Created in onCreate and handed to mWindowManager; onDestroy removes this same instance.
	 */
	private TextView floatView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Built on the shared mContext rather than the service itself, so the click later starts
		// the activity from that same context.
		floatView = new TextView(mContext);
		floatView.setText("游戏");
		floatView.setTextColor(Color.WHITE);
		floatView.setBackgroundColor(0xCC1E88E5);
		floatView.setGravity(Gravity.CENTER);
		// setPadding takes pixels, so the button's size changes with screen density.
		floatView.setPadding(16, 16, 16, 16);
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(gamePackageName, gameActivityName));
				// NEW_TASK is needed because mContext may not be an Activity, and starting an
				// activity from a non-Activity context requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		// Overlay window settings: an alpha pixel format so a translucent background blends, and
		// not focusable so keys and the soft keyboard still go to the app underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With LEFT|TOP gravity, x and y are measured from the top-left corner of the screen.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// x is the full display width, which pushes the button to the right edge. y is a third of
		// the height: on a 1920-pixel-tall display, y = 640.
		params.x = display.getWidth();
		params.y = display.getHeight() / 3;
		mWindowManager.addView(floatView, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view is only removed when onCreate got far enough to create it.
		if (floatView != null) {
			mWindowManager.removeView(floatView);
		}
	}
}
