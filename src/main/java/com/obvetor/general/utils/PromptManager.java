/*
 * Shows a dialog saying the network is unavailable, with one button that opens the wireless
 * settings screen and one that just closes the dialog.
 */
package com.obvetor.general.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class PromptManager {
	/**
	 * 提示无网络，可去设置网络
	 */
	public static void showNoNetWork(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("网络不可用");
		builder.setMessage("当前无网络，请检查网络设置");
		builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				// NEW_TASK lets the settings screen start even when the given context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton("知道了", null);
		builder.show();
	}
}
