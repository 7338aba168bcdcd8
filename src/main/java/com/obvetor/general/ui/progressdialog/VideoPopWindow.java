/*
 * Shows a full-screen popup that plays a video in a VideoView. The constructor inflates the
 * layout, injects videoView, sets up the window in initpopView, and then in initData attaches a
 * media controller, sets the video path and starts playback. The path is read only once, in
 * initData, so calling setVideoUrl after construction does not change what plays.
 */
package com.obvetor.general.ui.progressdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.VideoView;

import com.obvetor.general.utils.CustomToast;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VideoPopWindow extends PopupWindow implements View.OnClickListener {
	private View conentView;
	private Context mContext;

	/**
	 * Callback type that setOnSearchListener stores and getVideopopListener returns.
	 */
	public interface onVideopopListener {
		public void search(String action);
	}

	public onVideopopListener getVideopopListener() {
		return videopopListener;
	}

	public void setOnSearchListener(onVideopopListener listener) {
		this.videopopListener = listener;
	}

	private onVideopopListener videopopListener;

	public VideoPopWindow(Activity context) {
		conentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.tz_datails_card_skill_video_pop, null);
		ViewUtils.inject(this, conentView);
		mContext = context;
		initpopView();
		// 初始化控件
		initView();
		initData();
	}

	
	@ViewInject(R.id.tz_video_main_vv) private VideoView videoView;
	
	/**
	 * Default path that initData hands to the VideoView during construction.
	 */
	private String videoUrl = "http://www.video-host.example/CardImage/21/video/20140305/20140305124807_37734.mp4";

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	private void initpopView() {
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.my_game_popwindow_anim_style);

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	private void initView() {
	}
	/**
	 * The video path comes from videoUrl as it stands when the constructor reaches this method.
	 */
	private void initData() {
		videoView.setMediaController(new MediaController(mContext));
		videoView.setVideoPath(videoUrl);
		videoView.requestFocus();
		// Playback is started both here, once the media is prepared, and by the direct start call
		// just below.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.i("videoplayer", "开始播放！");
				videoView.start();
			}
		});
		videoView.start();
	}

	public void showPopupWindow(View parent) {
		// Shown only when the popup is not already open.
		if (!this.isShowing()) {
			// 垂直居中显示popupwindow
			this.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
		}
	}

	public void hidePopupWindow(View parent) {
		if (this.isShowing()) {
			this.dismiss();
		}
	}

	protected void showToast(String msg) {
		CustomToast customToast = new CustomToast(mContext, msg,
				Toast.LENGTH_LONG);
		customToast.show();
	}

	@Override
	public void onClick(View arg0) {

	}

}
