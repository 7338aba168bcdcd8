/*
 * Checks the user center (AboutActivity) in both login states against StandInServer. Each test
 * resets the server and signs out first, so the shared User singleton starts out empty. The screen
 * is then opened through UserTestSupport.openUserCenter. Grid adapters and the unread badge are
 * filled after server answers, so the tests wait on those before asserting. The text and shown
 * helpers read a view's text and visibility under the decor view by id.
 */
package com.obvetor.general.controller;

import static com.obvetor.general.UserTestSupport.openUserCenter;
import static com.obvetor.general.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.UserTestSupport;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.utils.PreferencesService;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Before
	public void setUp() {
		// reset() clears answers that an earlier test queued, such as the answerOnce at 280.
		StandInServer.start().reset();
		UserTestSupport.signOut();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int shown(View root, int id) {
		return root.findViewById(id).getVisibility();
	}

	/** Signed out: 帐号登录 and the more-apps grid from the server; the login row opens the form. */
	@Test
	public void signedOutShowsLoginAndMoreApps() throws Exception {
		final AboutActivity about = openUserCenter();
		View root = about.getWindow().getDecorView();
		assertEquals("帐号登录", text(root, R.id.tz_about_lonin_cotent));
		// While signed out, the password row, the mailbox row and the logout button are all GONE.
		assertEquals(View.GONE, shown(root, R.id.pass_ll));
		assertEquals(View.GONE, shown(root, R.id.tz_ganeral_mymailbox_rl));
		assertEquals(View.GONE, shown(root, R.id.tz_about_activity_logout_imageView));
		assertEquals("当前版本：V1.0", text(root, R.id.tz_about_version));

		final GridView apps = (GridView) about.findViewById(R.id.about_more_app);
		// The adapter is only set once the more-apps answer arrives, so the count cannot be read
		// before this wait passes.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apps.getAdapter() != null;
			}
		});
		assertEquals(3, apps.getAdapter().getCount()); // the android ones of four
		// A null view is enough here because only the position picks the app. Position 1 is the
		// second of the three shown apps.
		apps.performItemClick(null, 1, 1);
		assertEquals("http://vg.example/apps/team.html",
				org.robolectric.Shadows.shadowOf(about).getNextStartedActivity().getDataString());

		Intent login = tap(about, R.id.tz_about_login);
		assertEquals(Login_Activity_Main.class.getName(), login.getComponent().getClassName());
		// Signed out, the login row sends num 0. The signed-in entries at 264 and 265 send other
		// values on the same extra.
		assertEquals(0, login.getIntExtra("num", -1));
	}

	/** Signed in: name, badge with the server's unread count, the entries; logout clears it all. */
	@Test
	public void signedInShowsBadgeEntriesAndLogsOut() throws Exception {
		UserTestSupport.signIn();
		final AboutActivity about = openUserCenter();
		final View root = about.getWindow().getDecorView();
		assertEquals("玩家一号", text(root, R.id.tz_about_lonin_cotent));
		assertEquals(View.VISIBLE, shown(root, R.id.pass_ll));
		// The badge becomes visible only after the server's unread count arrives, which is 13 in
		// the data it serves.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown(root, R.id.tz_ganeral_mymailbox_cuont_tv) == View.VISIBLE;
			}
		});
		assertEquals("13", text(root, R.id.tz_ganeral_mymailbox_cuont_tv));

		assertEquals(12, tap(about, R.id.tz_about_user_safe).getIntExtra("num", -1));
		assertEquals(5, tap(about, R.id.tz_about_user_mibao).getIntExtra("num", -1));
		assertEquals(MyUserMailboxActivity.class.getName(),
				tap(about, R.id.tz_ganeral_mymailbox_rl).getComponent().getClassName());
		assertEquals(Yi_Jian_Sumbit.class.getName(),
				tap(about, R.id.tz_yijian_sumbit).getComponent().getClassName());

		about.findViewById(R.id.tz_about_activity_logout_imageView).performClick();
		assertEquals("帐号登录", text(root, R.id.tz_about_lonin_cotent));
		assertEquals(View.GONE, shown(root, R.id.pass_ll));
		// After logout, the saved login is gone: reading with a null default returns null.
		assertEquals(null, new PreferencesService(about).read(null));
	}

	/** A more-apps answer of JSON null hides the more-apps row. */
	@Test
	public void nullMoreAppsHidesTheRow() throws Exception {
		// Only the next request to this path gets JSON null. Later requests get the server's usual
		// data again.
		StandInServer.start().answerOnce("vg.example/api/getadv/1", StandInServer.Response.json(JsonNull.INSTANCE));
		final AboutActivity about = openUserCenter();
		// Even with a null answer the grid gets an adapter, which marks the point where the answer
		// has been handled and the row can be checked.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((GridView) about.findViewById(R.id.about_more_app)).getAdapter() != null;
			}
		});
		assertEquals(View.GONE, shown(about.getWindow().getDecorView(), R.id.about_more_app_line));
	}
}
