/*
 * Covers ImagePagerActivity, the full-screen picture viewer. It is reached either from a comment
 * thumbnail in WebViewCommentActivity or from an intent carrying a Picture list. Both tests finish
 * with tap(), which sends a down and an up event to the picture's centre and then lets the main
 * looper run, so the close the tap triggers has happened before isFinishing is checked. One test
 * waits for the full picture to show; the other holds back server answers so the small image is
 * still showing when it is tapped.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.login.model.User;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Before
	public void setUp() {
		// A signed-in user is set up before the comment screen is opened; the comment list in the
		// first test is reached with user u2001.
		StandInServer.start().reset();
		User user = User.getInstance();
		user.setUser_id("u2001");
		user.setIsLogin(true);
	}

	/** A comment's thumbnail opens the pager at its picture; the picture loads; a tap on it closes the viewer. */
	@Test
	public void thumbnailOpensPagerAndTapCloses() throws Exception {
		WebViewCommentActivity comments = WebViewCommentActivityTest.open(3);
		View row = WebViewCommentActivityTest.row(comments, 2);
		GridView thumbnails = (GridView) row.findViewById(R.id.comment_img_gv);
		// The thumbnail's view is built directly from the grid's adapter, since the grid has not
		// laid out its children; clicking its image is enough to start the pager.
		thumbnails.getAdapter().getView(0, null, thumbnails).findViewById(R.id.imgs_iv).performClick();
		Intent started = shadowOf(comments).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
		// The index extra defaults to -1 here, so a 0 proves the intent set it for the first
		// picture, and the list extra holds that comment's single picture.
		assertEquals(0, started.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));
		@SuppressWarnings("unchecked")
		List<Picture> urls = (List<Picture>) started.getSerializableExtra(ImagePagerActivity.EXTRA_IMAGE_URLS);
		assertEquals(1, urls.size());

		final ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, started).setup().get();
		assertEquals(0, ((ViewPager) pager.findViewById(R.id.tz_image_pager)).getCurrentItem());
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The full picture counts as loaded only when image_normal exists, is visible and
				// has been measured wider than 0; the small one is then gone.
				View normal = pager.findViewById(R.id.image_normal);
				return normal != null && normal.getVisibility() == View.VISIBLE && normal.getWidth() > 0;
			}
		});
		assertEquals(View.GONE, pager.findViewById(R.id.image_small).getVisibility());

		tap(pager.findViewById(R.id.image_normal));
		assertTrue(pager.isFinishing());
	}

	private static void tap(View photo) {
		long t = SystemClock.uptimeMillis();
		float x = photo.getWidth() / 2f;
		float y = photo.getHeight() / 2f;
		// Both events use the same point and start time, with the up 50 ms after the down, which
		// reads as one short tap rather than a drag.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling for 500 ms also runs messages posted up to that long ahead, so work the tap
		// schedules with a delay completes before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** While the picture loads its small image shows, and a tap on that closes the viewer too. */
	@Test
	public void tapOnSmallImageWhileLoadingCloses() throws Exception {
		ArrayList<Picture> urls = new ArrayList<Picture>();
		// A Picture is built from a small URL and a normal URL; the viewer shows the small image
		// until the normal one arrives.
		urls.add(new Picture("http://images.example/comments/small.png", "http://images.example/comments/normal.png"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
		synchronized (StandInServer.start()) { // the pictures do not come meanwhile
			final ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
			final View small = pager.findViewById(R.id.image_small);
			// The test waits until layout has given the small image a width, because tap() aims at
			// the view's centre and a 0 × 0 view would place it at 0, 0.
			AppTestSupport.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return small.getWidth() > 0;
				}
			});
			tap(small);
			assertTrue(pager.isFinishing());
		}
	}
}
