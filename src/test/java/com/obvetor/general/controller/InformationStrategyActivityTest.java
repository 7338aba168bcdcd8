/*
 * Tests InformationStrategyActivity, its _Back variant and the screens they lead to, with
 * StandInServer supplying articles, search results and favourites. The nav file copied from the
 * assets decides the tabs. tabList waits for a ViewPager fragment by the FragmentPagerAdapter tag
 * and hands back its list once it holds the expected number of articles. The search tests type
 * into the box and wait through waitForResults on the activity's world and madpter fields, and the
 * last test follows 我的收藏 to the login screen or to MycollectWebView.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.UserTestSupport;
import com.obvetor.general.getjson.Search_World;
import com.obvetor.general.xlistview.ui.XListView;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InformationStrategyActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts signed out, so that 我的收藏 goes to the login screen until a test signs
		// in.
		StandInServer.start().reset();
		UserTestSupport.signOut();
		copyNav();
	}

	/** What the first start does: nav.json from the assets to files/general/nav_json.txt. */
	public static void copyNav() throws Exception {
		// The files/general folder is created first because Files.copy writes the file but will
		// not create missing folders; REPLACE_EXISTING lets every test copy again over the earlier
		// file.
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(app.getFilesDir(), "general");
		dir.mkdirs();
		InputStream in = app.getAssets().open("nav.json");
		Files.copy(in, new File(dir, "nav_json.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
	}

	/** The main menu's 资讯攻略 tile, then the screen it starts. */
	static InformationStrategyActivity openFromMenu() throws Exception {
		// Tile 3 of the main menu is expected to start InformationStrategyActivity; the assert
		// fails fast if the menu order changes.
		Intent intent = AppTestSupport.openMenuTile(3);
		assertEquals(InformationStrategyActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InformationStrategyActivity.class, intent).setup().get();
	}

	/** The article list of tab position, once it shows that many articles. */
	static ListView tabList(final FragmentActivity activity, final int position, final int articles)
			throws Exception {
		// A one-slot array carries the list out of the anonymous Callable, which can only assign
		// to fields or array elements of final locals.
		final ListView[] list = new ListView[1];
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ViewPager pager = (ViewPager) activity.findViewById(R.id.tz_activity_information_strategy_pager);
				Fragment f = activity.getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
				list[0] = f == null || f.getView() == null ? null
						: (ListView) f.getView().findViewById(R.id.information_fragment_list);
				// Header rows are subtracted, so for the news tab with its one banner header an
				// adapter count of 6 means 5 articles.
				return list[0] != null
						&& list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() == articles;
			}
		});
		return list[0];
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String rowTitle(ListView list, int position) {
		// Rows are built straight from the adapter at a position, which counts header rows, so
		// position 1 of the news tab is its first article.
		View row = list.getAdapter().getView(position, null, list);
		return text(row.findViewById(R.id.tz_activity_information_strategy_listitem_title));
	}

	/** A tab per nav Articles entry with its list; the banner and an article open WebviewActivity. */
	@Test
	public void tabsListArticlesAndOpenThem() throws Exception {
		final InformationStrategyActivity info = openFromMenu();
		ViewGroup tabs = (ViewGroup) ((TabPageIndicator) info
				.findViewById(R.id.tz_activity_information_strategy_indicator)).getChildAt(0);
		// The indicator's first child holds one view per nav tab; three are expected, in nav
		// order.
		assertEquals(3, tabs.getChildCount());
		assertEquals("新闻", text(tabs.getChildAt(0)));
		assertEquals("活动", text(tabs.getChildAt(2)));

		ListView news = tabList(info, 0, 5);
		assertEquals(1, news.getHeaderViewsCount());
		assertEquals("12月16日停服维护公告", rowTitle(news, 1));
		// With the banner header at position 0, position 2 is the second article, the winter
		// preview whose title and URL the started intent carries.
		news.performItemClick(null, 2, 2);
		Intent page = shadowOf(info).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("冬季版本前瞻：新英雄与新副本", page.getStringExtra("title"));
		assertEquals("http://vg.portal.example/news/winter_preview.html", page.getStringExtra("url"));

		// the ad banner heads the first tab and shows the first ad's picture
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The banner image is read through the activity's static topImageView; it counts
				// as shown only once a decoded bitmap 160 px wide is in it, not a placeholder.
				ImageView top = InformationStrategyActivity.topImageView;
				return top.getVisibility() == View.VISIBLE && top.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth() == 160;
			}
		});
		InformationStrategyActivity.topImageView.performClick();
		Intent ad = shadowOf(info).getNextStartedActivity();
		assertEquals("冬季版本前瞻：新英雄与新副本", ad.getStringExtra("title"));
		// Opening from the banner leaves WebviewActivity.target at 4, whereas a search result
		// leaves it at 3 in the search test.
		assertEquals(4, WebviewActivity.target);

		tabs.getChildAt(2).performClick();
		ListView events = tabList(info, 2, 3);
		// Only the first tab carries the banner, so the event tab's position 0 is already an
		// article row.
		assertEquals(0, events.getHeaderViewsCount());
		assertEquals("周末竞技场双倍积分", rowTitle(events, 0));
	}

	/** InformationStrategyActivity_Back: the tabs alone, no banner; the back icon closes it. */
	@Test
	public void backVariantShowsTabsOnly() throws Exception {
		InformationStrategyActivity_Back back = Robolectric.buildActivity(InformationStrategyActivity_Back.class,
				new Intent(RuntimeEnvironment.getApplication(), InformationStrategyActivity_Back.class)).setup().get();
		ListView news = tabList(back, 0, 5);
		// The _Back variant has no banner header, so its news list starts with articles at
		// position 0.
		assertEquals(0, news.getHeaderViewsCount());
		back.findViewById(R.id.tz_activity_goback).performClick();
		assertTrue(back.isFinishing());
	}

	/** Hot words; typing lists results, a result opens the page; load more; 取消 goes back to the tabs. */
	@Test
	public void searchWithHotWordsLoadMoreAndCancel() throws Exception {
		final InformationStrategyActivity info = openFromMenu();
		final EditText edit = (EditText) info.findViewById(R.id.tz_activity_search_edit);
		final TextView label = (TextView) info.findViewById(R.id.information_my_collect);
		assertEquals("我的收藏", label.getText().toString());
		// Focus alone switches to search mode: the label becomes 取消 and the tab pager is hidden.
		edit.requestFocus();
		assertEquals("取消", label.getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.linear_viewpager).getVisibility());

		final LinearLayout hot = (LinearLayout) info.findViewById(R.id.hot_words_linear);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hot.getChildCount() == 5;
			}
		});
		// Each hot word is a Button inside its own child of the row; the words start at child 1,
		// and the fifth child holds the last one.
		Button first = (Button) ((ViewGroup) hot.getChildAt(1)).getChildAt(0);
		assertEquals("阵容", first.getText().toString());
		assertEquals("装备", ((Button) ((ViewGroup) hot.getChildAt(4)).getChildAt(0)).getText().toString());

		edit.setText("冰霜");
		// Typing is enough to start a search; one result is expected for 冰霜, and result position 1
		// opens it.
		waitForResults(info, 1);
		XListView results = (XListView) info.findViewById(R.id.search_xlistview);
		results.performItemClick(null, 1, 1);
		Intent page = shadowOf(info).getNextStartedActivity();
		assertEquals("新英雄冰霜女巫技能解析", page.getStringExtra("title"));
		assertEquals(3, WebviewActivity.target);

		// A hot word fills the box with its text and searches; the first page brings 10 results,
		// and the footer, the adapter's last view, shows its load-more child.
		first.performClick();
		assertEquals("阵容", edit.getText().toString());
		waitForResults(info, 10);
		ListAdapter adapter = results.getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, results);
		View more = ((ViewGroup) footer).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// Load more appends to the same list (10 to 12), and with nothing left the footer's child
		// goes GONE.
		waitForResults(info, 12);
		assertEquals(View.GONE, ((ViewGroup) results.getAdapter()
				.getView(results.getAdapter().getCount() - 1, null, results)).getChildAt(0).getVisibility());

		edit.setText("没有这篇");
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A query with no match shows ser_tv_des and leaves the adapter empty rather than
				// keeping the old results.
				return info.findViewById(R.id.ser_tv_des).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, info.madpter.getCount());

		// Once in search mode, the label works as cancel: it clears the box, shows the pager again
		// and hides the search panel.
		label.performClick();
		assertEquals("我的收藏", label.getText().toString());
		assertEquals("", edit.getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.linear_viewpager).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.linear_search).getVisibility());
		// the search box gave its focus away, so a new tap on it searches again
		edit.requestFocus();
		assertEquals("取消", label.getText().toString());
	}

	/** Typing on before an answer comes lists the last query's results alone, whichever answer comes last. */
	@Test
	public void typingOnListsTheLastQueryOnly() throws Exception {
		// The search_delay entry holds back the server's answer for 冰 by 1000 ms, so the earlier
		// query answers after the later one.
		JsonObject delay = new JsonObject();
		delay.addProperty("冰", 1000);
		StandInServer.start().data().getAsJsonObject("web").add("search_delay", delay);
		InformationStrategyActivity info = openFromMenu();
		EditText edit = (EditText) info.findViewById(R.id.tz_activity_search_edit);
		edit.requestFocus();
		edit.setText("冰");
		edit.setText("冰霜");
		// The sleep outlasts both answers, so the delayed 冰 answer has arrived before the check;
		// the list must still hold only the 冰霜 result.
		Thread.sleep(2500); // both answers come, the earlier query's last
		waitForResults(info, 1);
		assertEquals("新英雄冰霜女巫技能解析", ((Search_World.result) info.madpter.getItem(0)).getTitle());
	}

	private static void waitForResults(final InformationStrategyActivity info, final int count) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// world being set and the list having its adapter show that a search answer has
				// been applied, not merely that the count happens to match.
				return info.world != null && info.madpter.getCount() == count
						&& ((XListView) info.findViewById(R.id.search_xlistview)).getAdapter() != null;
			}
		});
	}

	/** 我的收藏 opens the favourites list when signed in (a row opens its page), the login otherwise. */
	@Test
	public void myCollectNeedsLoginAndListsFavourites() throws Exception {
		InformationStrategyActivity info = openFromMenu();
		// Signed out, 我的收藏 starts Login_Activity_Main with num 0 instead of the favourites.
		info.findViewById(R.id.information_my_collect).performClick();
		Intent login = shadowOf(info).getNextStartedActivity();
		assertEquals(Login_Activity_Main.class.getName(), login.getComponent().getClassName());
		assertEquals(0, login.getIntExtra("num", -1));

		UserTestSupport.signIn();
		info.findViewById(R.id.information_my_collect).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(MycollectWebView.class.getName(), intent.getComponent().getClassName());
		MycollectWebView collect = Robolectric.buildActivity(MycollectWebView.class, intent).setup().get();
		final ListView list = (ListView) collect.findViewById(R.id.collect_list);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// The signed-in user's favourites come from the server as three rows, and clicking one
		// passes its title and URL on to WebviewActivity.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(collect).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("团队副本通关心得", page.getStringExtra("title"));
		assertEquals("http://guide.example/news/strongest/guild.html", page.getStringExtra("url"));
	}
}
