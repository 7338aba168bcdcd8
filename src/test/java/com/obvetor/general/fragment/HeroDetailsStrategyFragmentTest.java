/*
 * Exercises the 英雄攻略 tab of HeroDetailsMainActivity, whose pull-to-refresh list loads a hero's
 * articles from the server ten per page. waitForRows polls the adapter's article count without
 * header and footer views. scrollToEnd selects the last article and reports an idle scroll, which
 * is what asks for the next page. Tests page through 10, 20 and 23 rows to the end, recover from a
 * failed page once the server is back, leave the screen during a load, and check the empty
 * message. Each test starts from a reset server, first-start state and a new database.
 */
package com.obvetor.general.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.controller.HeroDetailsMainActivityTest;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A fixed 360 by 720 dp screen keeps the number of laid-out rows and the scroll positions the same
 * in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HeroDetailsStrategyFragmentTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start().reset();
		AppTestSupport.firstStart();
		AppTestSupport.newProcessDb();
	}

	/** Waits until the list holds that many articles (headers and footers aside). */
	private static ListView waitForRows(final PullToRefreshListView pull, final int rows) throws Exception {
		final ListView list = pull.getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter count includes header and footer views, so both are subtracted; for
				// example, 10 articles with one header and one footer give a count of 12.
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
		// Idling lets the list lay out the new rows before callers read child views.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The user scrolls to the last row and lets go. */
	private static void scrollToEnd(PullToRefreshListView pull, ListView list) {
		// Position count - 1 - footers is the last article, since the footers come after it.
		list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After the last row is selected, the scroll listener is called by hand with
		// SCROLL_STATE_IDLE, as a lifted finger would report.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The 英雄攻略 tab lists the hero's articles ten at a time, to the end; a row opens WebviewActivity. */
	@Test
	public void articlesPageAndRowOpensWebPage() throws Exception {
		HeroDetailsMainActivity details = HeroDetailsMainActivityTest.openFromHeroList(0);
		// The indicator's first child holds the tab views; child 1 is the 英雄攻略 tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) details.findViewById(R.id.tz_activity_hero_details_main_indicator)).getChildAt(0);
		assertEquals("英雄攻略", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) details.findViewById(R.id.HeroDetailsStrategyActivity_listView);
		ListView list = waitForRows(pull, 10);
		TextView first = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tz_activity_hero_details_listitem_title);
		assertEquals("疾风剑客连招思路：突进、闪避、收割", first.getText().toString());

		scrollToEnd(pull, list);
		waitForRows(pull, 20);
		assertTrue(list.getFirstVisiblePosition() > 0); // the list keeps its place
		scrollToEnd(pull, list);
		// The third page brings only 3 articles, 23 in all, which is the end of the list.
		list = waitForRows(pull, 23);
		scrollToEnd(pull, list);
		// Scrolling past the last page loads nothing more and shows 已加载完毕.
		assertEquals("已加载完毕", ShadowToast.getTextOfLatestToast());

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Row positions count headers, so headers + 1 is the second article. Selecting 0 first
		// makes child indexes match adapter positions.
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("疾风剑客竞技场实战视频", web.getStringExtra("title"));
		assertEquals("http://vg.cardsite.example/news/1002.html", web.getStringExtra("url"));
		// The click also sets the static WebviewActivity.target to 2.
		assertEquals(2, WebviewActivity.target);
	}

	/** A next page that fails to load (network gone) keeps the pages shown and is asked for again. */
	@Test
	public void failedNextPageKeepsTheListAndRetries() throws Exception {
		HeroDetailsMainActivity details = HeroDetailsMainActivityTest.openFromHeroList(0);
		PullToRefreshListView pull = (PullToRefreshListView) details.findViewById(R.id.HeroDetailsStrategyActivity_listView);
		ListView list = waitForRows(pull, 10);
		scrollToEnd(pull, list);
		waitForRows(pull, 20);
		// With the network down, the request for the third page fails; the sleep and the idle let
		// that failure reach the main thread.
		AppTestSupport.networkDown();
		scrollToEnd(pull, list);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// Calling start again brings the server back for the retry.
		StandInServer.start();
		// Still 20 rows: the failed page neither cleared nor duplicated the articles shown.
		waitForRows(pull, 20);
		// The same scroll asks for the third page again, and this time there are 23 rows.
		scrollToEnd(pull, list);
		waitForRows(pull, 23);
	}

	/** Leaving the screen while the next page loads does no harm when the page arrives. */
	@Test
	public void leavingWhileNextPageLoads() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroDetailsMainActivity.class);
		// Starts the screen directly with hero id 1 instead of going through the hero list.
		intent.putExtra("id", 1);
		ActivityController<HeroDetailsMainActivity> screen = Robolectric.buildActivity(HeroDetailsMainActivity.class, intent).setup();
		PullToRefreshListView pull = (PullToRefreshListView) screen.get().findViewById(R.id.HeroDetailsStrategyActivity_listView);
		scrollToEnd(pull, waitForRows(pull, 10));
		// The screen is destroyed while the second page is still loading.
		screen.pause().stop().destroy();
		// This cache file appearing shows that the page's answer arrived after the screen was
		// gone.
		final File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "general/http/vg.example/news/疾风剑客_10.json");
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.exists();
			}
		});
		// The sleep and idle run the main-thread delivery to the destroyed screen; the test passes
		// if nothing throws.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** For a hero with no articles: the tab says so. */
	@Test
	public void heroWithoutArticlesSaysSo() throws Exception {
		// The hero at list position 1 has no articles in the server data.
		HeroDetailsMainActivity details = HeroDetailsMainActivityTest.openFromHeroList(1);
		final TextView warn = (TextView) details.findViewById(R.id.default_strategy_wran);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "暂无内容!".equals(warn.getText().toString());
			}
		});
	}
}
