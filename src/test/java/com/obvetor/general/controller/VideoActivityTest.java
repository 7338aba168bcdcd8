/*
 * Checks the video screens using Robolectric's ShadowVideoView, which records the path and the
 * play state without decoding anything. The first test opens VideoActivity with a videoUrl extra
 * and checks that a loading dialog stays up until the prepared listener fires, after which
 * playback starts. The second test shows VideoPopWindow over a host activity's decor view, checks
 * that it plays its own video, and hides it again.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvetor.general.ui.progressdialog.VideoPopWindow;
import com.obvetor.xvrong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	/**
	 * Sent as the videoUrl extra and expected back unchanged as the player's path.
	 */
	static final String VIDEO = "http://media.example/CardImage/21/video/20141201/skill_37735.mp4";

	/** VideoActivity loads its videoUrl behind the loading dialog and plays once the player is ready. */
	@Test
	public void playsItsVideoUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
		intent.putExtra("videoUrl", VIDEO);
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		VideoView view = (VideoView) video.findViewById(R.id.tz_video_main_vv);
		ShadowVideoView player = shadowOf(view);
		assertEquals(VIDEO, player.getVideoPath());
		// The most recent dialog is the loading dialog shown during setup.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("视频加载中...",
				((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).getText().toString());

		// the decoder reports the video ready
		player.getOnPreparedListener().onPrepared(null);
		assertFalse(loading.isShowing());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
	}

	/** VideoPopWindow plays its video full screen over a screen, and hides again. */
	@Test
	public void popWindowShowsAndHides() {
		// Built without extras, because the host only supplies a window and a context for the
		// popup.
		VideoActivity host = Robolectric.buildActivity(VideoActivity.class).setup().get();
		VideoPopWindow pop = new VideoPopWindow(host);
		pop.showPopupWindow(host.getWindow().getDecorView());
		// Idling lets any work the popup posts while showing run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pop.isShowing());
		ShadowVideoView player = shadowOf((VideoView) pop.getContentView().findViewById(R.id.tz_video_main_vv));
		// Only the file name at the end of the path is compared.
		assertTrue(player.getVideoPath().endsWith("/20140305124807_37734.mp4"));
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		pop.hidePopupWindow(host.getWindow().getDecorView());
		assertFalse(pop.isShowing());
	}
}
