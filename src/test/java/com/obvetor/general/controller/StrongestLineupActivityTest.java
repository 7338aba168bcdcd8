/*
 * Robolectric tests for StrongestLineupActivity, Prophecy_Pool and StrongestEngineImpl. tile
 * builds MainActivity, turns its pager to the second menu page and clicks the tile with the given
 * label, returning the intent that click started, so each screen is reached through the menu as a
 * user reaches it. row looks up a laid-out list row by title and returns null when none matches,
 * which lets waitFor poll on it. The tests cover lists from the server and from the offline cache,
 * clicks that open detail pages, recycled rows that keep only their own marks, and the engine's
 * queries for one module and for all.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.MainActivity;
import com.obvetor.general.engine.StrongestEngineImpl;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 最强组合 and 最强英雄, both from the main menu's second page. */
@RunWith(RobolectricTestRunner.class)
public class StrongestLineupActivityTest {

	@Before
	public void setUp() {
		StandInServer.start().reset();
	}

	/** Taps the tile of the main menu's second page that has this label; returns the started intent. */
	static Intent tile(String label) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.tz_main_viewpager);
		pager.setCurrentItem(1);
		// Idle lets the second page build its grid before its children are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Once laid out, the pager's child at index 1 is taken to be the second page.
		GridView grid = (GridView) pager.getChildAt(1).findViewById(R.id.tuzhu_activity_main_menu_fragment_gridView);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView text = (TextView) grid.getChildAt(i).findViewById(R.id.tz_main_activity_menu_gridView_item_text);
			if (label.equals(text.getText().toString())) {
				// Position and id are both the child index i.
				grid.performItemClick(grid.getChildAt(i), i, i);
				return shadowOf(main).getNextStartedActivity();
			}
		}
		throw new AssertionError("no tile " + label);
	}

	private static View row(ViewGroup list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tz_stronglineupactivity_title);
			if (t != null && title.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Null instead of a failure, so callers can poll until the row appears.
		return null;
	}

	@Test
	public void lineupsFromServerAndCacheAndARowOpensItsPage() throws Exception {
		Intent intent = tile("最强组合");
		assertEquals(StrongestLineupActivity.class.getName(), intent.getComponent().getClassName());
		final StrongestLineupActivity a = Robolectric.buildActivity(StrongestLineupActivity.class, intent).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.tz_activity_strongestlineup_listview))
				.getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "双射速推流") != null;
			}
		});
		// Four groups arrive from the server.
		assertEquals(4, a.strongest_Groups.size());
		View second = row(list, "双射速推流");
		assertEquals("推进速度快", ((TextView) second.findViewById(R.id.tz_stronglineupactivity_textView2)).getText().toString());

		// the first row, not the last one bound, opens its own page
		row(list, "守卫法师流").performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://guide.example/news/strongest/group1.html", page.getStringExtra("url"));
		assertEquals("守卫法师流", page.getStringExtra("title"));

		// offline: the list the last visit saved, and a word that it is the cache
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the second visit can only use what the first one saved.
		shadowOf(cm).setActiveNetworkInfo(null);
		StrongestLineupActivity offline = Robolectric.buildActivity(StrongestLineupActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The same four groups, now read from the cache.
		assertEquals(4, offline.strongest_Groups.size());
		assertTrue(ShadowToast.showedToast("本地缓存数据"));
	}

	@Test
	public void strongestHeroesFromServerAndAHeroOpensItsDetails() throws Exception {
		Intent intent = tile("最强英雄");
		assertEquals(Prophecy_Pool.class.getName(), intent.getComponent().getClassName());
		final Prophecy_Pool a = Robolectric.buildActivity(Prophecy_Pool.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.prophecy_pool_listview);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly four hero rows.
				return list.getAdapter() != null && list.getChildCount() == 4;
			}
		});
		assertEquals("烈焰法师",
				((TextView) list.getChildAt(1).findViewById(R.id.prophecy_pool_item_title)).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(HeroDetailsMainActivity.class.getName(), details.getComponent().getClassName());
		// The second hero in the list has the id "5".
		assertEquals("5", details.getStringExtra("id"));
	}

	private static int icon(View row, int id) {
		// Index 0 of getCompoundDrawables is the left drawable; the shadow gives the resource it
		// was created from.
		return shadowOf(((TextView) row.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void eachPointShowsItsOwnMarkAlsoInARecycledRow() throws Exception {
		// 剑客突袭流 lists its weak point first, its strong point second
		JsonArray points = StandInServer.start().data().getAsJsonObject("guides").getAsJsonArray("strongest_group")
				.get(2).getAsJsonObject().getAsJsonArray("points");
		// Removing the first point and adding it to the end swaps a two-point array: [a, b]
		// becomes [b, a].
		points.add(points.remove(0));
		// Opened directly with moduleid 2, not through the menu.
		final StrongestLineupActivity a = Robolectric.buildActivity(StrongestLineupActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StrongestLineupActivity.class)
						.putExtra("moduleid", 2)).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.tz_activity_strongestlineup_listview))
				.getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "剑客突袭流") != null;
			}
		});
		View first = row(list, "剑客突袭流");
		// The weak point, first in the array, gets the wrong mark; the strong point gets the green
		// one.
		assertEquals(R.drawable.tz_stronglineup_wrong, icon(first, R.id.tz_stronglineupactivity_textView1));
		assertEquals(R.drawable.tz_stronglineup_druihao_green, icon(first, R.id.tz_stronglineupactivity_textView2));

		// the row of 巨人控场流 (three points) reused for 剑客突袭流 (two)
		View reused = a.mStrongestlineupAdapter.getView(0, row(list, "巨人控场流"), list);
		TextView third = (TextView) reused.findViewById(R.id.tz_stronglineupactivity_textView3);
		// The third point's text is cleared and its mark removed, so nothing from the recycled row
		// shows through.
		assertEquals("", third.getText().toString());
		assertNull(third.getCompoundDrawables()[0]);
	}

	/** One engine asked for a module, then for all; an empty answer is no list. */
	@Test
	public void oneEngineAllModulesAfterOneAndNoListFromAnEmptyAnswer() {
		StrongestEngineImpl engine = new StrongestEngineImpl(RuntimeEnvironment.getApplication());
		// Module 2 has two groups; -1 asks for every module, giving four cards and four groups
		// whichever query comes first.
		assertEquals(2, engine.getStrongest_group(2).size());
		assertEquals(4, engine.getStrongest_card(-1).size());
		assertEquals(2, engine.getStrongest_card(1).size());
		assertEquals(4, engine.getStrongest_group(-1).size());
		// Without strongest_card in the server data, the answer is empty and the engine gives
		// null, not an empty list.
		StandInServer.start().data().getAsJsonObject("guides").remove("strongest_card");
		assertNull(engine.getStrongest_card(-1));
	}
}
