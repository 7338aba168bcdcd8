package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.MainActivity;
import com.obvetor.general.adapter.MyGameUserLvAdapter;
import com.obvetor.general.model.api.nav.GameInfo;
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

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GameUserActivityTest {
	private GameUserActivity screen;
	private PullToRefreshListView pull;

	@Before
	public void setUp() throws Exception {
		StandInServer.start().reset();
		// The User singleton outlives a single test, so it is set back to logged out here.
		User.getInstance().setUser_id(null);
		User.getInstance().setIsLogin(false);
		screen = openFromMain();
		pull = (PullToRefreshListView) screen.findViewById(R.id.tz_game_user_pull_lv);
		// 15 rows is one full page. The wait also needs the refresh to have ended, so later pulls
		// start from a list at rest.
		waitForRows(15);
	}

	/** Starts the app's first run, then the player search from the main screen's button. */
	static GameUserActivity openFromMain() throws Exception {
		AppTestSupport.firstStart();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tz_main_player_btn).performClick();
		// The player button's click only records the intent on the shadow, so the test builds the
		// screen from that same intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(GameUserActivity.class, intent).setup().get();
	}

	static ListAdapter rows(PullToRefreshListView pull) {
		// The refreshable list wraps the screen's adapter with its own header and footer views.
		// Counts and items are therefore read from the wrapped adapter, which skips them.
		return ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private void waitForRows(final int n) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(pull).getCount() == n && !pull.isRefreshing();
			}
		});
	}

	/** A drag upwards from the end of the list, as a user pulls up for more. */
	private void pullUp() {
		ListView list = pull.getRefreshableView();
		// Brings the end of the list into view, so that an upward drag counts as a pull from the
		// end rather than a scroll.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 20 moves, 16 ms and 20 px apart, lift the finger 400 px over 320 ms. For example, the
		// last move is at y - 400 at t + 320.
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A page that fails ends the pull, and the next pull asks for it again. */
	@Test
	public void failedPageEndsThePullAndIsAskedAgain() throws Exception {
		// Only the next page request gets an empty 500 answer; later requests get normal data.
		StandInServer.start().answerOnce("api.example/gameinfo/search",
				new StandInServer.Response(500, "text/plain", new byte[0]));
		pullUp();
		// Still 15 rows and no longer refreshing: the failed page added nothing and left the list
		// ready for another pull.
		waitForRows(15);
		assertEquals("网络加载超时!", ShadowToast.getTextOfLatestToast());
		pullUp();
		// The second pull asks for page 2 again and gets its 3 rows, giving 15 + 3 = 18.
		waitForRows(18);
	}

	/** A row reused for a player whose icon is no known card drops the last player's picture. */
	@Test
	public void reusedRowWithoutIconCardDropsOldPicture() throws Exception {
		for (JsonElement player : StandInServer.start().data().getAsJsonObject("players").getAsJsonArray("list")) {
			// Every player's icon becomes "99" before page 2 is fetched, so every player loaded
			// from now on matches no card.
			player.getAsJsonObject().addProperty("icon", "99");
		}
		pullUp();
		waitForRows(18);
		ListView list = pull.getRefreshableView();
		MyGameUserLvAdapter adapter = (MyGameUserLvAdapter) rows(pull);
		// Row 0 is built fresh, and its icon is then given a red drawable as the previous player's
		// picture.
		View row = adapter.getView(0, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.tz_gameuser_icon_iv);
		Drawable last = new ColorDrawable(Color.RED);
		icon.setImageDrawable(last);
		// Position 15 is the first player of page 2, so its icon is 99. Binding it into that same
		// view must replace the red drawable rather than keep it.
		adapter.getView(15, row, list);
		assertNotSame(last, icon.getDrawable());
	}

	/** The list pages 15 a time to its end; an area chip narrows it; a row's button copies its game id. */
	@Test
	public void pagesFiltersAndCopiesGameId() throws Exception {
		assertEquals("风之子", ((GameInfo) rows(pull).getItem(0)).getNickname());

		pullUp();
		waitForRows(18);
		// After the second page the toast reads 2/2, the page just loaded over the page count.
		assertEquals("2/2", ShadowToast.getTextOfLatestToast());
		pullUp();
		// A pull past the last page loads nothing and only reports that all data is loaded.
		assertEquals("数据已加载完毕!", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.tz_game_user_search_tv).performClick();
		// The search text opens a popup. Its area row fills with 5 chips only once the area list
		// arrives, which is why the test waits.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final LinearLayout areas = (LinearLayout) popup.getContentView().findViewById(R.id.tz_pop_game_user_search_area_ll);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return areas.getChildCount() == 5;
			}
		});
		// Chip 3 is the 微信1区 area. Picking it reloads the list with its 4 players, and each one is
		// checked for that area.
		TextView wx1 = (TextView) areas.getChildAt(3);
		assertEquals("微信1区", wx1.getText().toString());
		wx1.performClick();
		waitForRows(4);
		for (int i = 0; i < 4; i++) {
			assertEquals("微信1区", ((GameInfo) rows(pull).getItem(i)).getGrade());
		}

		ListView list = pull.getRefreshableView();
		// The first visible child can be a header without the add button. In that case the second
		// child is the first data row.
		View row = list.getChildAt(0).findViewById(R.id.tz_gameuser_add_tv) != null ? list.getChildAt(0) : list.getChildAt(1);
		// Subtracting the header count turns the list position into the adapter index used to look
		// up the row's player.
		int position = list.getPositionForView(row) - list.getHeaderViewsCount();
		row.findViewById(R.id.tz_gameuser_add_tv).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(((GameInfo) rows(pull).getItem(position)).getGameid(),
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("游戏ID已复制!", ShadowToast.getTextOfLatestToast());

		// the row's favourite heroes: cards_ids "5,6,0" shows heroes 5 and 6
		assertEquals(View.VISIBLE, row.findViewById(R.id.tz_gameuser_goodhero_ll).getVisibility());
		// The expected cell count is the number of comma-split entries minus one.
		String[] ids = ((GameInfo) rows(pull).getItem(position)).getCards_ids().split(",");
		assertEquals(ids.length - 1, ((GridView) row.findViewById(R.id.tz_gameuser_goodhero_photo_gv)).getAdapter().getCount());
	}
}
