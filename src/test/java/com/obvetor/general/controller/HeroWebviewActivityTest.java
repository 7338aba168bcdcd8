/*
 * Drives HeroWebviewActivity through Robolectric against StandInServer: open() reaches it the way
 * a page's tdfb link does, then waits for the tab row that the server's tab list fills. Each test
 * starts from reset server data and the nav file that InformationStrategyActivityTest.copyNav puts
 * in place. The dot helpers read the small view beside each tab name, whose background tells
 * whether the tab is still new. The tests then cover switching tabs, clearing dots in a way that
 * lasts across openings, sharing, links to other pages, and actions taken before any tab has
 * arrived.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvetor.general.AppTestSupport;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HeroWebviewActivityTest {

	@Before
	public void setUp() throws Exception {
		// The second test appends to the server's guild_groups, so the data is reset here to keep
		// each test working from the same tab list.
		StandInServer.start().reset();
		InformationStrategyActivityTest.copyNav();
	}

	/** Opened by a page's 团队副本 code, as WebviewFragment opens it; waited for until its tabs show. */
	private static HeroWebviewActivity open() throws Exception {
		WebviewActivity page = WebviewActivityTest.open("活动", WebviewActivityTest.ARTICLE);
		WebView view = WebviewActivityTest.webView(page);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gamedashi://{\"jumpFundation\":\"tdfb\"}");
		Intent intent = shadowOf(page).getNextStartedActivity();
		final HeroWebviewActivity fuben = Robolectric.buildActivity(HeroWebviewActivity.class, intent).setup().get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The tabs come from a server answer after setup returns, so the helper only hands
				// the activity back once the tab row has at least one child.
				return ((LinearLayout) fuben.findViewById(R.id.hero_bang_linear_web)).getChildCount() > 0;
			}
		});
		return fuben;
	}

	/** The new-dot beside a tab's name. */
	private static View dot(HeroWebviewActivity fuben, int tab) {
		View name = fuben.findViewById(tab);
		ViewGroup row = (ViewGroup) name.getParent();
		// The dot is the view placed right after the tab's name in the same parent row, so its
		// index is the name's index plus one.
		return row.getChildAt(row.indexOfChild(name) + 1);
	}

	private static boolean hasDot(HeroWebviewActivity fuben, int tab) {
		// A dot counts as shown only while its background was created from the xiaohongdian
		// drawable; a cleared dot has a ColorDrawable background instead, as the first test
		// checks.
		return shadowOf(dot(fuben, tab).getBackground()).getCreatedFromResId() == R.drawable.xiaohongdian;
	}

	/** Tabs from the server with new-dots; a tab loads its page and clears its dot for good; share sends the tab shown. */
	@Test
	public void tabsLoadTheirPagesAndClearTheirDots() throws Exception {
		HeroWebviewActivity fuben = open();
		WebView webView = (WebView) fuben.findViewById(R.id.tz_activity_myweb_hero_view2);
		// Tab views carry their position as their id: id 0 holds the first tab's name and id 3 the
		// fourth.
		assertEquals("熔岩巨兽", ((TextView) fuben.findViewById(0)).getText().toString());
		assertEquals("风暴要塞", ((TextView) fuben.findViewById(3)).getText().toString());
		// Opening the screen loads the first tab's page with no click needed.
		assertEquals("http://site.example/fuben/m_lava.htm", shadowOf(webView).getLastLoadedUrl());
		assertTrue(hasDot(fuben, 0) && hasDot(fuben, 1));

		fuben.findViewById(1).performClick();
		assertEquals("http://site.example/fuben/m_ice_dragon.htm", shadowOf(webView).getLastLoadedUrl());
		// The clicked tab takes the highlight colour and the tab that was shown before falls back
		// to the grey one, so only one tab is highlighted at a time.
		assertEquals(0xfff5af05, ((TextView) fuben.findViewById(1)).getCurrentTextColor());
		assertEquals(0xffbebebe, ((TextView) fuben.findViewById(0)).getCurrentTextColor());
		assertTrue(dot(fuben, 1).getBackground() instanceof ColorDrawable);
		// The click stores a time in seconds (currentTimeMillis / 1000) under time1 in the SP
		// preferences, so the check allows up to 60 s of drift from now.
		long seen = RuntimeEnvironment.getApplication().getSharedPreferences("SP", Context.MODE_PRIVATE)
				.getLong("time1", 0);
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seen) < 60);

		fuben.findViewById(R.id.ttz_ganeral_share_iv).performClick();
		Intent share = shadowOf(fuben).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared link is the m2_ variant of the page that is shown, not the m_ URL that the
		// WebView loaded.
		assertEquals("快来看:团队副本整容推荐http://site.example/fuben/m2_ice_dragon.htm",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// A fresh screen still shows tab 0's dot but not tab 1's, which shows the clearing was
		// stored rather than kept only in the old activity.
		HeroWebviewActivity again = open();
		assertTrue(hasDot(again, 0));
		assertTrue(!hasDot(again, 1));
	}

	/** More than twenty tabs still switch; a link to another page opens it as a web page. */
	@Test
	public void manyTabsAndOtherPageLinks() throws Exception {
		JsonArray groups = StandInServer.start().data().getAsJsonObject("web").getAsJsonArray("guild_groups");
		// The server's four tabs plus these 18 make 22 tabs, so id 21 is the last one: extra tab
		// 21 − 4 = 17, hence m_extra17.htm.
		for (int i = 0; i < 18; i++) {
			JsonObject g = new JsonObject();
			g.addProperty("moduleid", "1");
			g.addProperty("name", "副本" + i);
			g.addProperty("updatetime", "1");
			g.addProperty("url", "http://site.example/fuben/m_extra" + i + ".htm");
			groups.add(g);
		}
		HeroWebviewActivity fuben = open();
		WebView webView = (WebView) fuben.findViewById(R.id.tz_activity_myweb_hero_view2);
		fuben.findViewById(21).performClick();
		assertEquals("http://site.example/fuben/m_extra17.htm", shadowOf(webView).getLastLoadedUrl());
		assertEquals(0xfff5af05, ((TextView) fuben.findViewById(21)).getCurrentTextColor());

		// Returning true means the tab screen handles the link itself, by starting WebviewActivity
		// with the URL, rather than loading it in its own WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, WebviewActivityTest.ARTICLE));
		Intent linked = shadowOf(fuben).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), linked.getComponent().getClassName());
		assertEquals(WebviewActivityTest.ARTICLE, linked.getStringExtra("url"));
	}

	/** Before the tabs have loaded, share does nothing and going back does not fail when they come. */
	@Test
	public void shareAndBackBeforeTabsLoad() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroWebviewActivity.class);
		HeroWebviewActivity fuben;
		// Share and back both run while the tab list has not yet arrived; share must start nothing
		// because there is no tab to send.
		synchronized (StandInServer.start()) { // the server answers nothing meanwhile
			fuben = Robolectric.buildActivity(HeroWebviewActivity.class, intent).setup().get();
			fuben.findViewById(R.id.ttz_ganeral_share_iv).performClick();
			assertNull(shadowOf(fuben).getNextStartedActivity());
			fuben.findViewById(R.id.tz_ganeral_goback_iv).performClick();
		}
		// After the block ends, the late tab list gets time to answer and the main looper runs its
		// handling; the test passes only if that handling does not fail on the finishing activity.
		Thread.sleep(1500); // the tab list answers meanwhile
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fuben.isFinishing());
	}
}
