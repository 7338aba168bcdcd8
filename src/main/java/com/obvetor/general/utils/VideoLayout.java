/*
 * Plays a video from a URL inside a caller-supplied container, with a loading dialog and pop-in
 * and pop-out animations. init stores the context, container and URL, creates the dialog if none
 * exists, and builds a fresh VideoView. open shows the container, adds the view and starts
 * playback once the player is prepared. A playback error, the back key or a tap on the container
 * calls close, which notifies the listener and animates the container out. The video view and
 * dialog are released only when that animation ends, so init must run again before the next open.
 */
package com.obvetor.general.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.obvetor.general.ui.progressdialog.CustomLoadDialog;
import com.obvetor.xvrong.R;

public class VideoLayout {
	private Context mContext;
	private VideoView videoView;
	private ViewGroup viewGroup;
	private String mUrl;
	private CustomLoadDialog progressDialog;
	/**
	 * close calls this without a null check, so it must be set before close can run.
	 */
	private onVideoLyoutListener Listener;

	public interface onVideoLyoutListener {
		public void ScaleXY();
	}

	public void setOnVideoLyoutListener(onVideoLyoutListener listener) {
		this.Listener = listener;
	}

	public void init(Context context, ViewGroup video_layout, String url) {

		mContext = context;
		viewGroup = video_layout;
		mUrl = url;

		// After a close the dialog reference is null again, so each init following a close builds
		// a new dialog.
		if (progressDialog == null) {

			progressDialog = CustomLoadDialog.createDialog(context);
			progressDialog.setMessage("视频加载中...");
			progressDialog.setCancelable(false);
			// setCancelable(false) blocks the default back-key cancel, so this listener cancels
			// the dialog on back explicitly.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						progressDialog.cancel();
						flag = true;
					}
					return flag;
				}
			});
		}
		videoView = new VideoView(mContext);
		// Fills the width at a fixed height of 230dp, converted to pixels for this context.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppUtils.dp2px(mContext, (float) 230));
		lp.gravity = Gravity.CENTER;
		videoView.setLayoutParams(lp);

	}

	public void open() {
		if (viewGroup != null) {
			// Expects the container to be hidden, so showOrHide makes it visible and plays the
			// pop-in animation.
			showOrHide();
			viewGroup.addView(videoView);
			videoView.setBackgroundColor(Color.parseColor("#000000"));
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			videoView.setVideoPath(mUrl);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					progressDialog.dismiss();
					mp.start();
					SystemClock.sleep(300);
					videoView
							.setBackgroundColor(android.R.color.transparent);
				}
			});
			// Loop playback
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.start();
				}
			});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast.makeText(mContext, "视频播放错误", Toast.LENGTH_LONG).show();
					close();
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// the completion listener, which would restart playback.
					return true;
				}
			});

			videoView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent e) {
					boolean flag = false;
					if (KeyEvent.KEYCODE_BACK == keyCode) {
						close();
						flag = true;
					}
					return flag;
				}
			});
			viewGroup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					close();

				}
			});
			// Focus lets the view's key listener above receive the back key.
			videoView.requestFocus();
		}
	}

	public void close() {
		// The listener is notified before any teardown starts.
		Listener.ScaleXY();
		if (videoView != null) {
			videoView.setBackgroundColor(Color.parseColor("#000000"));
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (viewGroup != null) {

			// The container is visible at this point, so this plays the pop-out animation; the
			// actual cleanup runs when it ends.
			showOrHide();
		}
	}

	private void showOrHide() {

		// Visibility selects the direction: a visible container animates out, any other state
		// animates in.
		if (viewGroup.getVisibility() == View.VISIBLE) {
			viewGroup.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.hero_pop_out);
			animation.setAnimationListener(new AnimationImpl() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					// Clearing these forces a new init before open can be used again.
					progressDialog = null;
					viewGroup.removeAllViews();
					videoView = null;
					viewGroup.setVisibility(View.GONE);
					System.gc();
				}
			});
			viewGroup.startAnimation(animation);
		} else {
			// The container is made visible before the animation starts, so the pop-in is actually
			// drawn.
			viewGroup.setVisibility(View.VISIBLE);
			viewGroup.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.hero_pop_in);
			viewGroup.startAnimation(animation);

		}
	}

}
