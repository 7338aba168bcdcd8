/*
 * Plays one video in a VideoView with media controls. The URL comes from the videoUrl intent
 * extra, and the built-in URL is kept when that extra is absent or empty. initData must run before
 * initView, because initView hands videoUrl to the player. A non-cancelable loading dialog stays
 * up until the player is prepared.
 */
package com.obvetor.general.controller;

import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obvetor.general.ui.progressdialog.CustomLoadDialog;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VideoActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_video_main_vv)
	private VideoView videoView;
	@ViewInject(R.id.video_main_rl)
	private RelativeLayout main_rl;
	private CustomLoadDialog progressDialog;
	
	private String videoUrl="http://media.example/CardImage/21/video/20140305/20140305124807_37734.mp4";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_datails_card_skill_video_pop);
		ViewUtils.inject(this);
		// 初始化数据
		initData();
		// 初始化view
		initView();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		main_rl.setOnClickListener(this);

		progressDialog = CustomLoadDialog.createDialog(this);
		progressDialog.setMessage("视频加载中...");
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean b = false;
				// The dialog is not cancelable, so only this listener lets Back close it;
				// returning true consumes the key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					progressDialog.cancel();
					b = true;
				}
				return b;
			}
		});
		// The view stays black while loading and turns transparent once prepared, so the video
		// frame shows through.
		videoView.setBackgroundColor(Color.parseColor("#000000"));
		progressDialog.show();
		videoView.setMediaController(new MediaController(this));
		// 设置播放视频路径
		videoView.setVideoPath(videoUrl);
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			public void onPrepared(MediaPlayer player) {
				Log.i("video", "开始播放！");
				progressDialog.dismiss();
				videoView.setBackgroundColor(Color.TRANSPARENT);
				videoView.start();
			}
		});
	}

	@Override
	public void initData() {
		String path=getIntent().getStringExtra("videoUrl");
		// 非空判断
		if (!TextUtils.isEmpty(path)) {
			videoUrl = path;
		}
	}
}
