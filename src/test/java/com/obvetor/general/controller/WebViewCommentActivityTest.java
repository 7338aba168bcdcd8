/*
 * Tests the article comment list. setUp resets the server and signs in user u2001 through the User
 * singleton. open starts the activity with the same user_id and referrer_id bundle the article
 * page sends, then waits until the comment adapter has an expected number of rows. The static
 * helpers unwrap the pull-to-refresh list's header adapter, build rows on demand and reach views
 * inside the input popup, while pullUp drags at the list end to ask for the next page. The tests
 * cover icon reuse in recycled rows, paging and the end-of-data toast, refusing empty comments,
 * posting with a gallery photo, and replying.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.general.AppTestSupport;
import com.obvetor.login.model.User;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebViewCommentActivityTest {
	/**
	 * Comments are filed under this page URL: it is sent as referrer_id, and addComments files new
	 * comments under it too.
	 */
	static final String ARTICLE = "http://guide.example/news/strongest/jjc.html";
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.reset();
		// User is a shared singleton, so the id and login flag set here reach every activity the
		// test builds.
		User user = User.getInstance();
		user.setUser_id("u2001");
		user.setIsLogin(true);
	}

	/** Started as WebviewFragment's comment button starts it, and waited for until rows show. */
	static WebViewCommentActivity open(int rows) throws Exception {
		// The extras travel in a Bundle; user_id is read back from the singleton that setUp
		// filled.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewCommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_id", User.getInstance().getUser_id());
		bundle.putString("referrer_id", ARTICLE);
		intent.putExtras(bundle);
		WebViewCommentActivity comments = Robolectric.buildActivity(WebViewCommentActivity.class, intent).setup().get();
		waitForRows(comments, rows);
		return comments;
	}

	static ListView listView(Activity comments) {
		return ((PullToRefreshListView) comments.findViewById(R.id.article_comment_list)).getRefreshableView();
	}

	static ListAdapter rows(Activity comments) {
		// The pull-to-refresh list wraps the comment adapter in a HeaderViewListAdapter;
		// unwrapping it gives counts and positions of comments only, without header or footer
		// rows.
		return ((HeaderViewListAdapter) listView(comments).getAdapter()).getWrappedAdapter();
	}

	static View row(Activity comments, int position) {
		// No convertView is passed, so the view is built fresh from the adapter's current data,
		// whatever the screen shows.
		return rows(comments).getView(position, null, listView(comments));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void waitForRows(final Activity comments, final int count) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The condition holds only at exactly count rows; a count above the target never
				// matches.
				return rows(comments).getCount() == count;
			}
		});
	}

	/** A view of the comment input popup that is showing. */
	static View inputView(int id) {
		// Reads from the latest popup window the application recorded, so the input popup must
		// already be showing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Drags the list up from its end, the way a finger pulls up for more. */
	private static void pullUp(Activity comments) throws Exception {
		final PullToRefreshListView ptr = (PullToRefreshListView) comments.findViewById(R.id.article_comment_list);
		final ListView list = ptr.getRefreshableView();
		// the last load ends the refresh indicator and tells the list from a background task: let
		// it finish, then scroll to the end
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// list.getCount() changes only when the list takes in the adapter's change, so
				// equal counts, no refresh running and scrollY 0 together mean the last load has
				// settled.
				return !ptr.isRefreshing() && ptr.getScrollY() == 0 && list.getCount() == list.getAdapter().getCount();
			}
		});
		// Selecting the position at the comment count moves to the end; the wait that follows lets
		// the last visible position trail the total by one row.
		listView(comments).setSelection(rows(comments).getCount());
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getLastVisiblePosition() >= list.getCount() - 2;
			}
		});
		// The drag starts three quarters down the list and moves 20 px up per 16 ms frame for 20
		// frames, 400 px in all, and ACTION_UP ends at y - 400 so the release matches the last
		// move.
		long t = SystemClock.uptimeMillis();
		int x = ptr.getWidth() / 2;
		int y = ptr.getHeight() * 3 / 4;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	private void addComments(int count) {
		// Each added comment is by u1002 on ARTICLE with no pictures: for i = 0, reply and tweet
		// ids are "1000", the content is 第1条补充 and the time is 1434200000, and every later comment
		// adds one to each.
		JsonArray comments = server.data().getAsJsonObject("comments").getAsJsonArray("article_comments");
		for (int i = 0; i < count; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("reply_id", String.valueOf(1000 + i));
			c.addProperty("tweet_id", String.valueOf(1000 + i));
			c.addProperty("referrer_id", ARTICLE);
			c.addProperty("user_id", "u1002");
			c.addProperty("content", "第" + (i + 1) + "条补充");
			c.addProperty("create_time", 1434200000 + i);
			c.addProperty("recommend", "0");
			c.add("pictures", new JsonArray());
			comments.add(c);
		}
	}

	/** A row reused for a user with no icon shows no earlier user's picture. */
	@Test
	public void reusedRowDropsEarlierIcon() throws Exception {
		// Only u1001 is given an icon URL, so the first row draws one, and the row reused below
		// must not keep it.
		server.data().getAsJsonObject("comments").getAsJsonObject("users").getAsJsonObject("u1001")
				.addProperty("icon", "http://images.example/avatars/u1001.png");
		WebViewCommentActivity comments = open(3);
		View row = row(comments, 0);
		ImageView icon = (ImageView) row.findViewById(R.id.iv_user_icon);
		assertNotNull(icon.getDrawable());
		// Passing the old row as convertView reuses it, so the icon captured earlier is the very
		// view being checked.
		rows(comments).getView(1, row, listView(comments));
		assertNull(icon.getDrawable());
	}

	/** The list pages; pulling past the last page says so. */
	@Test
	public void listPagesOnPullUp() throws Exception {
		// 3 stored comments plus 13 added makes 16; the first page holds 15, newest first, so row
		// 0 is 第13条补充 on floor 16.
		addComments(13);
		WebViewCommentActivity comments = open(15);
		assertEquals("第13条补充", text(row(comments, 0), R.id.tv_aite_txt));
		assertTrue(text(row(comments, 0), R.id.tv_ranking).startsWith("第 16 楼"));

		// One pull loads page 2 of 2 with the sixteenth, oldest comment, and the toast shows
		// page/total.
		pullUp(comments);
		waitForRows(comments, 16);
		assertEquals("2/2", ShadowToast.getTextOfLatestToast());
		assertEquals("这套阵容我用了一周，稳定前五十。", text(row(comments, 15), R.id.tv_aite_txt));

		// A pull past the last page adds no rows and only shows the end-of-data toast.
		pullUp(comments);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "数据已加载完毕!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** An empty comment is refused; a comment with a gallery photo posts and lists back with its picture; a reply posts. */
	@Test
	public void commentWithPhotoAndReplyPost() throws Exception {
		final WebViewCommentActivity comments = open(3);
		View first = row(comments, 0);
		assertTrue(text(first, R.id.tv_ranking).matches("第 3 楼    \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(text(first, R.id.tv_aite_txt).startsWith("蓝色装备也可以，只是慢一点。 回复:// 剑圣小白: 没有紫色装备也能用吗？"));

		// 回复 closed with ×: the 写评论 bar then writes a new comment
		row(comments, 0).findViewById(R.id.tv_comment_reply).performClick();
		// Closing the reply popup with × drops the reply target, input_ft reopens the popup for a
		// plain comment, and sending with no text and no picture is refused.
		inputView(R.id.web_popupwindow_comment_cha).performClick();
		comments.findViewById(R.id.input_ft).performClick();
		View send = inputView(R.id.web_popupwindow_comment_ok);
		send.performClick();
		assertEquals("请输入内容或图片!", ShadowToast.getTextOfLatestToast());

		// a photo from the gallery: grid cell 0
		GridView photos = (GridView) inputView(R.id.upload_pictures_gv);
		// Tapping cell 0 starts a pick intent for a result; the test writes the server's picture
		// p1 to a cache file and returns its file Uri as that result.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		Intent pick = shadowOf(comments).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(comments.getCacheDir(), "photo.png");
		byte[] png = Base64.getDecoder().decode(server.data().getAsJsonObject("comments")
				.getAsJsonObject("pictures").get("p1").getAsString());
		Files.write(photo.toPath(), png);
		shadowOf(comments).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Once the picked picture is received, the grid adapter reports 3 cells.
		assertEquals(3, photos.getAdapter().getCount());

		((EditText) inputView(R.id.web_popupwindow_comment_edit)).setText("阵容很好用");
		send.performClick();
		// Waits for the fourth row and the success toast together.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(comments).getCount() == 4 && "评论成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The new comment is row 0 and shows the signed-in user's name and one picture.
		View mine = row(comments, 0);
		assertEquals("阵容很好用", text(mine, R.id.tv_aite_txt));
		assertEquals("玩家2001", text(mine, R.id.tv_user_name));
		GridView pictures = (GridView) mine.findViewById(R.id.comment_img_gv);
		assertEquals(1, pictures.getAdapter().getCount());
		// The first picture id of the last stored comment points at server data whose bytes equal
		// the PNG sent, so the upload kept the file unchanged.
		JsonArray stored = server.data().getAsJsonObject("comments").getAsJsonArray("article_comments");
		String pictureId = stored.get(stored.size() - 1).getAsJsonObject().getAsJsonArray("pictures").get(0).getAsString();
		assertTrue(java.util.Arrays.equals(png, Base64.getDecoder().decode(server.data()
				.getAsJsonObject("comments").getAsJsonObject("pictures").get(pictureId).getAsString())));

		// reply to the oldest comment (风之谷)
		row(comments, 3).findViewById(R.id.tv_comment_reply).performClick();
		// Replying to row 3, the oldest of four, sets the edit hint to the replied user's name.
		assertEquals("回复：风之谷", ((EditText) inputView(R.id.web_popupwindow_comment_edit)).getHint().toString());
		((EditText) inputView(R.id.web_popupwindow_comment_edit)).setText("谢谢分享");
		send.performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The reply arrives as a fifth row at the top, its text followed by the quoted
				// original.
				return rows(comments).getCount() == 5 && "回复成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(text(row(comments, 0), R.id.tv_aite_txt).startsWith("谢谢分享 回复:// 风之谷: 这套阵容"));
	}
}
