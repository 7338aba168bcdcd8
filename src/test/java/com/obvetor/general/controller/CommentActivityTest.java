/*
 * Checks the debate screen (CommentActivity) against StandInServer as signed-in user u2001. It is
 * reached the way a user reaches it: first start, then main-menu tile 7. The static helpers
 * openFromMenu, list, text and waitForRows are reused by CommentDetailsActivityTest to open a
 * comment thread. The list fills after a server answer, so every step that changes it is followed
 * by a wait for the new row count.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.login.model.User;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@Before
	public void setUp() {
		StandInServer.start().reset();
		User user = User.getInstance();
		// The User singleton outlives a test, so the signed-in user is set again before each one.
		user.setUser_id("u2001");
		user.setIsLogin(true);
	}

	/** Opens the debate from the start (the splash opens the main menu, whose 辩论会 tile opens it) and waits for its list. */
	static CommentActivity openFromMenu() throws Exception {
		AppTestSupport.firstStart();
		Intent started = AppTestSupport.openMenuTile(7);
		assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
		CommentActivity debate = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
		// The server's debate has three comments, and the list must hold all three before any row
		// is read.
		waitForRows(debate, 3);
		return debate;
	}

	static ListView list(CommentActivity debate) {
		return (ListView) debate.findViewById(R.id.tz_activity_comment_latest_listView);
	}

	static String text(CommentActivity debate, int position, int id) {
		ListView list = list(debate);
		// Each call builds a fresh row from the adapter's current data, so it reflects updates
		// even when the ListView has not re-laid its children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static void waitForRows(final CommentActivity debate, final int rows) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(debate).getAdapter().getCount() == rows;
			}
		});
	}

	/** The debate lists the server's comments; a vote and a new comment show up; a row opens the thread. */
	@Test
	public void debateListsVotesPostsAndOpensThread() throws Exception {
		final CommentActivity debate = openFromMenu();
		assertEquals("前期资源该优先给坦克还是给输出？",
				((TextView) debate.findViewById(R.id.tz_activity_comment_latest_title)).getText().toString());
		assertEquals("支持 2    反对 1",
				((TextView) debate.findViewById(R.id.tz_activity_comment_latest_count)).getText().toString());
		assertEquals("竞技场里没有坦克基本撑不过第一波。", text(debate, 0, R.id.tz_activity_comment_latest_item_content));
		assertEquals("赞 1", text(debate, 0, R.id.tz_activity_comment_latest_item_good));

		final ListView list = list(debate);
		// The click goes to a row view built by getView, not to the on-screen child. The vote only
		// shows after the server answers, so the next step waits for 赞 1 to become 赞 2.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tz_activity_comment_latest_item_good).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "赞 2".equals(text(debate, 0, R.id.tz_activity_comment_latest_item_good));
			}
		});

		((EditText) debate.findViewById(R.id.tz_activity_comment_latest_edit)).setText("输出才是王道");
		// Choosing the 反对 radio button before sending makes the new comment count against. The
		// header then goes from 反对 1 to 反对 2.
		debate.findViewById(R.id.tz_activity_comment_latest_against_rb).performClick();
		debate.findViewById(R.id.tz_activity_comment_latest_send).performClick();
		waitForRows(debate, 4);
		// New comments are put at the top, so the posted one is row 0 and the three original rows
		// move down by one.
		assertEquals("输出才是王道", text(debate, 0, R.id.tz_activity_comment_latest_item_content));
		assertEquals("反对", text(debate, 0, R.id.tz_activity_comment_latest_item_type));
		assertEquals("支持 2    反对 2",
				((TextView) debate.findViewById(R.id.tz_activity_comment_latest_count)).getText().toString());

		// After the insert, position 3 is the oldest comment, 101. The extras carry its id, the
		// position as a string, and type "1".
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent thread = shadowOf(debate).getNextStartedActivity();
		assertEquals(CommentDetailsActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("101", thread.getStringExtra("tweet_id"));
		assertEquals("3", thread.getStringExtra("position"));
		assertEquals("1", thread.getStringExtra("type"));
	}
}
