/*
 * Robolectric tests for MyUserMailboxActivity and MailboxDetailsActivity, opened from the user
 * center of a freshly signed-in user. The helpers work on the inner ListView of the
 * pull-to-refresh list: shown counts data rows through the HeaderViewListAdapter wrapper, row
 * finds a laid-out row by its title, and swipeAndTap fakes a leftward drag that uncovers a row's
 * action buttons. Results are checked both on screen and in the messages array of server.data(),
 * so read and delete are seen to reach the server. The second test makes one page request fail and
 * retries it through the overlay.
 */
package com.obvetor.general.controller;

import static com.obvetor.general.UserTestSupport.openUserCenter;
import static com.obvetor.general.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.UserTestSupport;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyUserMailboxActivityTest {
	private StandInServer server;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		server.reset();
		// Signing out before signing in makes every test start from the same user state.
		UserTestSupport.signOut();
		UserTestSupport.signIn();
	}

	/**
	 * A linear scan by id; null when no message has the id, which is how a deletion is detected.
	 */
	private JsonElement message(String id) {
		for (JsonElement m : server.data().getAsJsonObject("user").getAsJsonArray("messages")) {
			if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
				return m;
			}
		}
		return null;
	}

	private int shown() {
		// The ListView's adapter wraps the real one to add header and footer rows; counting the
		// wrapped adapter leaves those rows out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The list row showing this title. */
	private View row(String title) {
		// Running main-thread tasks due within 100 ms lets pending binding and layout finish; only
		// laid-out children are searched, so a title not on screen ends in the AssertionError.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.mailbox_title);
			if (t != null && title.contentEquals(t.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static void touch(View row, int action, float x) {
		// Down and event times are both 0 and y is fixed at 20; only the action and x change
		// between events.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
	}

	/** A drag from right to left over the row uncovers its actions; then one is tapped. */
	private void swipeAndTap(String title, int action) {
		View row = row(title);
		touch(row, MotionEvent.ACTION_DOWN, 300);
		// Thirteen moves from x 280 down to 40 in steps of 20, 260 pixels left of the down at 300.
		for (int x = 280; x >= 40; x -= 20) {
			touch(row, MotionEvent.ACTION_MOVE, x);
		}
		touch(row, MotionEvent.ACTION_UP, 40);
		row.findViewById(action).performClick();
	}

	private static void waitForToast(final String text) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 我的邮箱 from the user center, with its first page of 15 shown. */
	private MyUserMailboxActivity openMailbox() throws Exception {
		MyUserMailboxActivity box = UserTestSupport.start(MyUserMailboxActivity.class,
				tap(openUserCenter(), R.id.tz_ganeral_mymailbox_rl));
		list = ((PullToRefreshListView) box.findViewById(R.id.mailbox_pull_refresh_list)).getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for exactly one full first page of 15 rows.
				return shown() == 15;
			}
		});
		return box;
	}

	/** The list; a tap opens the detail; read and delete reach the server; a gift code is copied. */
	@Test
	public void listReadDeleteCopyAndDetail() throws Exception {
		final MyUserMailboxActivity box = openMailbox();

		View first = row("欢迎来到游戏攻略");
		// A down and an up at the same x with no move in between is a tap, which opens the detail
		// instead of uncovering actions.
		touch(first, MotionEvent.ACTION_DOWN, 100);
		touch(first, MotionEvent.ACTION_UP, 100);
		Intent detail = shadowOf(box).getNextStartedActivity();
		// The row's message id travels to the detail screen as msgId.
		assertEquals("116", detail.getStringExtra("msgId"));
		final MailboxDetailsActivity details = UserTestSupport.start(MailboxDetailsActivity.class, detail);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "欢迎来到游戏攻略".contentEquals(((TextView) details.findViewById(R.id.mailbox_title_tv)).getText());
			}
		});
		assertEquals("感谢您注册游戏攻略帐号，祝您游戏愉快！",
				((TextView) details.findViewById(R.id.mailbox_content_tv)).getText().toString());
		details.findViewById(R.id.tz_ganeral_goback_iv).performClick();
		assertTrue(details.isFinishing());

		swipeAndTap("欢迎来到游戏攻略", R.id.read_msg_tv);
		waitForToast("操作成功!");
		// The server's copy of message 116 now has is_read "1".
		assertEquals("1", message("116").getAsJsonObject().get("is_read").getAsString());
		// Once read, the row's read button is disabled.
		assertFalse(row("欢迎来到游戏攻略").findViewById(R.id.read_msg_tv).isEnabled());

		swipeAndTap("版本更新公告", R.id.delete_msg_tv);
		waitForToast("删除成功!");
		// One fewer row than the 15 shown before.
		assertEquals(14, shown());
		assertEquals(null, message("114"));
		assertEquals("12", GetJson.UserMesCount("10001", null)); // 13 unread, one read since

		View gift = row("新手礼包");
		touch(gift, MotionEvent.ACTION_DOWN, 100);
		// Holding 100 ms beyond the long-press timeout makes the row see a long press, which opens
		// the popup with the gift code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(gift, MotionEvent.ACTION_UP, 100);
		// popupWindow is private, so it is read by reflection.
		Field f = MyUserMailboxActivity.class.getDeclaredField("popupWindow");
		f.setAccessible(true);
		PopupWindow pop = (PopupWindow) f.get(box);
		pop.getContentView().findViewById(R.id.mailbox_libaoma_tv).performClick();
		ClipboardManager cm = (ClipboardManager) box.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("XR8K-2M7Q-NEW1", cm.getText().toString());
		// The toast repeats the copied code after a fixed prefix.
		assertEquals("礼包代码为:XR8K-2M7Q-NEW1", ShadowToast.getTextOfLatestToast());
	}

	/** A later page that fails is loaded by a tap on the overlay and added to the list. */
	@Test
	public void failedPageRetriedByTapIsAdded() throws Exception {
		final MyUserMailboxActivity box = openMailbox();
		// Only the next message-list request gets a 500 with an empty body; later requests are
		// answered normally.
		server.answerOnce("ucenter.site.example/client/message",
				new StandInServer.Response(500, "text/plain", new byte[0]));
		box.loadData(); // as a pull-up does
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "点击屏幕,重新加载!".contentEquals(((TextView) box.findViewById(R.id.no_mailbox_tv)).getText());
			}
		});
		// Tapping the overlay retries the failed page.
		box.linear_juhua.performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The overlay is hidden once the retried page has loaded.
				return box.linear_juhua.getVisibility() == View.GONE;
			}
		});
		// 15 rows plus the one message of the retried second page.
		assertEquals(16, shown());
	}
}
