/*
 * Checks a debate comment's thread screen (CommentDetailsActivity) as signed-in user u2001 against
 * StandInServer. threadOf101 opens the debate with CommentActivityTest's helpers and takes the
 * intent of its oldest row, and each test then builds the screen from that intent. Row 0 of the
 * reply list is the comment itself with its reply count, and replies follow it. Loads and posts
 * finish after server answers, so each check waits first. AppTestSupport.networkDown makes
 * requests fail, and StandInServer.start() is called again before requests should succeed.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailsActivityTest {

	@Before
	public void setUp() {
		StandInServer.start().reset();
		User user = User.getInstance();
		user.setUser_id("u2001");
		user.setIsLogin(true);
	}

	/** The thread of the debate's oldest comment (101), opened from its row. */
	private Intent threadOf101() throws Exception {
		CommentActivity debate = CommentActivityTest.openFromMenu();
		ListView list = CommentActivityTest.list(debate);
		// With the three original comments, position 2 is the oldest, 101. After a new comment it
		// would be position 3, as in CommentActivityTest.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		return shadowOf(debate).getNextStartedActivity();
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The replies list under the comment; an empty reply is refused; a posted reply lists back. */
	@Test
	public void repliesListAndAPostedReplyListsBack() throws Exception {
		CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, threadOf101())
				.setup().get();
		final ListView list = (ListView) details.findViewById(R.id.tz_activity_comment_latest_details_listView);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three rows: the comment head and the server's two replies.
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("前期资源该优先给坦克还是给输出？",
				((TextView) details.findViewById(R.id.tz_activity_comment_latest_details_title)).getText().toString());
		assertEquals("坦克站得住，输出才有机会打满伤害。", text(list, 0, R.id.tz_activity_comment_latest_details_comment));
		// The head's reply count is the number of replies, 2 here, and goes to 3 after the post
		// checked at 476.
		assertEquals("2\t回复", text(list, 0, R.id.tz_activity_comment_latest_details_replay));
		assertTrue(text(list, 1, R.id.tz_activity_comment_latest_details_nicknameandtime).startsWith("剑圣小白\t"));
		assertEquals("可是坦克升级太费材料了。", text(list, 1, R.id.tz_activity_comment_latest_details_comment));

		details.findViewById(R.id.tz_activity_comment_latest_details_comment_edit_send).performClick();
		// The empty send is refused right away with a toast, so no wait is needed.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) details.findViewById(R.id.tz_activity_comment_latest_details_comment_edit)).setText("我选坦克");
		details.findViewById(R.id.tz_activity_comment_latest_details_comment_edit_send).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		});
		assertEquals("我选坦克", text(list, 3, R.id.tz_activity_comment_latest_details_comment));
		assertEquals("3\t回复", text(list, 0, R.id.tz_activity_comment_latest_details_replay));
		// A reply that was just posted shows 刚刚 as its time after the tab, in place of a time from
		// the server.
		assertTrue(text(list, 3, R.id.tz_activity_comment_latest_details_nicknameandtime).endsWith("\t刚刚"));
	}

	/** A list that failed to load shows once a reply is posted; a failed reply leaves one head row. */
	@Test
	public void listAfterFailedLoadAndFailedReply() throws Exception {
		Intent thread = threadOf101();
		// The network goes down only after the thread intent was taken, so the debate itself
		// loaded normally.
		AppTestSupport.networkDown();
		CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, thread)
				.setup().get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "下载失败,将加载历史数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The load failure has been shown. The server is started again so that the reply sent
		// below gets an answer.
		StandInServer.start();
		final ListView list = (ListView) details.findViewById(R.id.tz_activity_comment_latest_details_listView);
		EditText edit = (EditText) details.findViewById(R.id.tz_activity_comment_latest_details_comment_edit);
		edit.setText("我选坦克");
		details.findViewById(R.id.tz_activity_comment_latest_details_comment_edit_send).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Four rows after the failed load: the post brings back the head, the two server
				// replies and the new reply.
				return list.getAdapter() != null && list.getAdapter().getCount() == 4;
			}
		});

		AppTestSupport.networkDown();
		// The edit text is not set again. The check is only on the failure toast and the rows that
		// remain.
		details.findViewById(R.id.tz_activity_comment_latest_details_comment_edit_send).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "网格故障，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		StandInServer.start();
		// The failed send leaves the list as the successful post left it: four rows, with the
		// earlier reply still at position 3.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("我选坦克", text(list, 3, R.id.tz_activity_comment_latest_details_comment));
	}

	/** Signed out, the thread asks to sign in; 马上登录 opens the login screen and closes the thread. */
	@Test
	public void signedOutShowsLoginDialog() throws Exception {
		Intent thread = threadOf101();
		// The user is signed out only after the debate opened through threadOf101, so only the
		// thread screen sees the signed-out state.
		User.getInstance().setIsLogin(false);
		CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, thread)
				.setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请登录后进入游戏攻略辩论会", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Login_Activity_Main.class.getName(),
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		// After it starts the login screen, the thread screen finishes itself rather than staying
		// under it.
		assertTrue(details.isFinishing());
	}
}
