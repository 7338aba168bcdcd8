/*
 * Tests the hero comment list, both as the popup that HeroDetailsMainActivity opens from 我要评论 and
 * as HeroDetailsCardCommentActivity started with a cardid. Tests drive the pull-to-refresh list
 * with touches and item clicks, then post comments, replies and praises. They check both the rows
 * shown and the records the StandInServer keeps under heroes.comments, which storedRow finds by
 * content. Order matters: a post or reply reloads the first 10 rows, and a tapped row turns the
 * input into a reply until it is cancelled or 发表评论 is tapped. Signed-out actions lead to
 * Login_Activity_Main instead.
 */
package com.obvetor.general.ui.progressdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.UserTestSupport;
import com.obvetor.general.controller.HeroDetailsCardCommentActivity;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.controller.HeroDetailsMainActivityTest;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HeroCommentPopWindowTest {
	/**
	 * Set in setUp; storedRow reads its data after each post.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		server.reset();
		UserTestSupport.signOut();
		AppTestSupport.firstStart();
		AppTestSupport.newProcessDb();
	}

	/** Waits until the list holds that many comments (the pull header and footer aside), then shows its top. */
	private static ListView waitForRows(final PullToRefreshListView pull, final int rows) throws Exception {
		final ListView list = pull.getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Besides the count, at least one comment row must be laid out, so callers can
				// read child views.
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows
						&& list.getChildCount() > list.getHeaderViewsCount();
			}
		});
		// Selecting 0 brings the top rows on screen, so row(list, 0) maps to a laid-out child.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list;
	}

	private static void waitForToast(final String text) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The comment row at that place of the list (after the pull header). */
	private static View row(ListView list, int index) {
		// Child indexes count only laid-out views, so the first visible position is subtracted;
		// for example, with one header, index 2 and first visible 0 give child 3. Rows off screen
		// give null.
		return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The user drags the list up from its last row and lets go (pull-up: the next page). */
	private static void pullUp(PullToRefreshListView pull, ListView list) {
		// Selects the last comment, just above the footer, so the list is at its end before the
		// drag starts.
		list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		// Starts 20 px above the bottom and moves up 25 px every 16 ms for 20 steps, 500 px in
		// all, then lifts there. The 500 ms idle lets the release start the load.
		float y = pull.getHeight() - 20;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 25, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 500, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private JsonObject storedRow(String content) {
		// Linear search by content; it returns null when no record matches, and the signed-out
		// test relies on that.
		for (JsonElement e : server.data().getAsJsonObject("heroes").getAsJsonArray("comments")) {
			if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Signed in: 我要评论 opens the popup; its list pages; a comment and a reply are posted; a praise counts once. */
	@Test
	public void listPostReplyAndPraise() throws Exception {
		UserTestSupport.signIn();
		HeroDetailsMainActivity details = HeroDetailsMainActivityTest.openFromHeroList(0);
		details.findViewById(R.id.hero_dtalis_comment).performClick();
		// The static dim layer of HeroDetailsMainActivity shows while the popup is open.
		assertEquals(View.VISIBLE, HeroDetailsMainActivity.hero_detalis_main_fl_bg.getVisibility());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		PullToRefreshListView pull = (PullToRefreshListView) content.findViewById(R.id.tz_hero_card_comment_pull_lv);
		// The first page holds 15 comments; the pull-up then adds 3, giving 18.
		ListView list = waitForRows(pull, 15);
		assertEquals("萌新小白", text(row(list, 0), R.id.user_name));
		assertEquals("同意，我也是先练的他。 回复:// guide_fan: 疾风剑客前期就很强，推荐新手先练。",
				text(row(list, 0), R.id.comment_content));
		pullUp(pull, list);
		waitForRows(pull, 18);

		content.findViewById(R.id.hero_card_comment_send_tv).performClick();
		assertEquals(View.VISIBLE, content.findViewById(R.id.hero_card_comment_input_dilog_rl).getVisibility());
		EditText input = (EditText) content.findViewById(R.id.hero_card_comment_et);
		input.setText("大招放早了就没用了");
		content.findViewById(R.id.hero_card_send_bt).performClick();
		waitForToast("评论成功!");
		// Posting reloads the list from the top, so 18 rows become 10 with the new comment first.
		list = waitForRows(pull, 10);
		assertEquals("大招放早了就没用了", text(row(list, 0), R.id.comment_content));
		assertEquals("玩家一号", text(row(list, 0), R.id.user_name));
		JsonObject posted = storedRow("大招放早了就没用了");
		// The record carries the signed-in user's id, 10001 here.
		assertEquals("10001", posted.get("user_id").getAsString());

		// Tapping a row turns the input into a reply to it; the hint then names the author and
		// quotes the text.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		assertEquals("回复:玩家一号 大招放早了就没用了", input.getHint().toString());
		input.setText("等对面交了技能再放");
		content.findViewById(R.id.hero_card_send_bt).performClick();
		waitForToast("回复成功!");
		// the list already holds 10 rows: wait for the reloaded one on top
		final ListView replied = waitForRows(pull, 10);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "等对面交了技能再放 回复:// 玩家一号: 大招放早了就没用了".equals(text(row(replied, 0), R.id.comment_content));
			}
		});
		list = waitForRows(pull, 10);
		// The reply's reply_to equals the replied comment's reply_id, which links the two records.
		assertEquals(posted.get("reply_id").getAsString(), storedRow("等对面交了技能再放").get("reply_to").getAsString());

		// Row 1 is now the comment that was replied to, pushed down by the reply on top; its
		// good_users array is checked below.
		TextView praise = (TextView) row(list, 1).findViewById(R.id.praise_count);
		assertEquals("0", praise.getText().toString());
		praise.performClick();
		waitForToast("点赞成功!");
		assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.praise_count)).getText().toString());
		// Clears toasts so that only the answer to the second click is read.
		ShadowToast.reset();
		row(list, 1).findViewById(R.id.praise_count).performClick();
		waitForToast("您已经赞过了!");
		// A second praise by the same user leaves the count at 1 and good_users at one entry.
		assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.praise_count)).getText().toString());
		assertEquals(1, posted.getAsJsonArray("good_users").size());

		// 发表评论 after a reply posts a new comment, not another reply
		content.findViewById(R.id.hero_card_comment_send_tv).performClick();
		input.setText("新的一条评论");
		content.findViewById(R.id.hero_card_send_bt).performClick();
		waitForToast("评论成功!");
		// An empty reply_to marks a plain comment, so the earlier reply target was dropped.
		assertEquals("", storedRow("新的一条评论").get("reply_to").getAsString());

		content.findViewById(R.id.hero_card_comment_lv_close_tv).performClick();
		assertFalse(popup.isShowing());
		// Closing hides both the popup and the dim layer.
		assertEquals(View.GONE, HeroDetailsMainActivity.hero_detalis_main_fl_bg.getVisibility());
	}

	/** Signed in, on the comment screen: a row tapped for a reply and cancelled, then 发表评论 posts a new comment. */
	@Test
	public void newCommentAfterCancelledReply() throws Exception {
		UserTestSupport.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroDetailsCardCommentActivity.class);
		intent.putExtra("cardid", 3);
		HeroDetailsCardCommentActivity screen = Robolectric.buildActivity(HeroDetailsCardCommentActivity.class, intent)
				.setup().get();
		ListView list = waitForRows((PullToRefreshListView) screen.findViewById(R.id.tz_hero_card_comment_pull_lv), 2);
		// The row is tapped for a reply and then cancelled; the cancel must clear the reply target
		// before the next send.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		screen.findViewById(R.id.hero_card_cancel_bt).performClick();
		screen.findViewById(R.id.hero_card_comment_send_tv).performClick();
		((EditText) screen.findViewById(R.id.hero_card_comment_et)).setText("盾牌流很稳");
		screen.findViewById(R.id.hero_card_send_bt).performClick();
		waitForToast("评论成功!");
		assertEquals("", storedRow("盾牌流很稳").get("reply_to").getAsString());
	}

	/** Signed out, on the comment screen started with its card id: the list shows; praise and send lead to login. */
	@Test
	public void signedOutIsSentToLogin() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroDetailsCardCommentActivity.class);
		// Card 3 holds two comments in the server data.
		intent.putExtra("cardid", 3);
		HeroDetailsCardCommentActivity screen = Robolectric.buildActivity(HeroDetailsCardCommentActivity.class, intent)
				.setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.tz_hero_card_comment_pull_lv);
		ListView list = waitForRows(pull, 2);
		assertEquals("守卫之盾出了以后队友都不怎么掉血了。", text(row(list, 0), R.id.comment_content));

		row(list, 0).findViewById(R.id.praise_count).performClick();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Login_Activity_Main.class.getName(), login.getComponent().getClassName());
		// Praising while signed out starts login with extra num 0 instead of counting the praise.
		assertEquals(0, login.getIntExtra("num", -1));

		screen.findViewById(R.id.hero_card_comment_send_tv).performClick();
		((EditText) screen.findViewById(R.id.hero_card_comment_et)).setText("没登录也想说两句");
		screen.findViewById(R.id.hero_card_send_bt).performClick();
		login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Login_Activity_Main.class.getName(), login.getComponent().getClassName());
		// Sending while signed out also starts login, and storedRow returning null shows that
		// nothing was stored.
		assertEquals(null, storedRow("没登录也想说两句"));

		screen.findViewById(R.id.hero_card_comment_lv_close_tv).performClick();
		// On this screen the close control finishes the activity, while in the popup it dismisses
		// the window.
		assertTrue(screen.isFinishing());
	}
}
