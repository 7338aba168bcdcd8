/*
 * Opens the 英雄榜 screen and walks it through its server and board tabs, checking after each tap
 * which board the web view shows. A board page is HTML loaded straight into the web view. The test
 * reads the last loaded data, takes its first link and feeds it to the web client, which must take
 * over the URL and start the detail screen.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 英雄榜, opened as the web code yxb does. */
@RunWith(RobolectricTestRunner.class)
public class HeroBangActivityTest {

	@Before
	public void setUp() {
		StandInServer.start().reset();
	}

	@Test
	public void listsSubTabsDecodedPagesAndALinkOpensTheDetail() throws Exception {
		final HeroBangActivity a = Robolectric.buildActivity(HeroBangActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HeroBangActivity.class)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.hero_webview);
		YongshengMengActivityTest.waitForPage(web, "国服 · 战力排行榜");
		LinearLayout subTabs = (LinearLayout) a.findViewById(R.id.hero_bang_linear);
		// Generated sub-tabs are found by the plain ids 1 and 2, and the label keeps its two
		// leading spaces.
		assertEquals("  土豪排行榜", ((TextView) a.findViewById(1)).getText().toString());

		a.findViewById(1).performClick();
		YongshengMengActivityTest.waitForPage(web, "国服 · 土豪排行榜");

		a.findViewById(R.id.hero_bang_texttwo).performClick();
		YongshengMengActivityTest.waitForPage(web, "台服 · 战力排行榜");
		// Switching to 台服 rebuilds the sub-tab row, which then holds 7 children.
		assertEquals(7, subTabs.getChildCount());
		a.findViewById(2).performClick();
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("台服 · 竞技场排行榜"));

		// a tap on a ranking link
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		assertTrue(link.find());
		// true means the client handled the link itself instead of letting the web view load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(HeroBangActivityInfo.class.getName(), detail.getComponent().getClassName());

		// The detail screen is built from the captured intent and must show the 台服 page of 疾风剑客.
		HeroBangActivityInfo info = Robolectric.buildActivity(HeroBangActivityInfo.class, detail).setup().get();
		YongshengMengActivityTest.waitForPage((WebView) info.findViewById(R.id.hero_info_webview),
				"台服 · 疾风剑客");
	}
}
