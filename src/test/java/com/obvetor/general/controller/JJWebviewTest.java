/*
 * Robolectric tests for JJWebview, opened with a "url" and a "json" extra, checking how it routes
 * link taps and how it copes with an answer that arrives after the page has gone back. Each test
 * first resets StandInServer so data edited by an earlier test cannot leak in. loadedPage is how
 * the tests see the HTML that JJWebview builds itself and hands to loadDataWithBaseURL, as opposed
 * to a plain URL load. The first test follows a link into a second JJWebview and checks that the
 * "isfrist" extra changes its routing; the second presses back while the server is held, then lets
 * the late answer arrive.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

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
public class JJWebviewTest {

	@Before
	public void setUp() {
		StandInServer.start().reset();
	}

	/**
	 * Polls through AppTestSupport.waitFor until the shadow has recorded a loadDataWithBaseURL
	 * call, so the .data read below never meets a null.
	 */
	static String loadedPage(final WebView webView) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(webView).getLastLoadDataWithBaseURL() != null;
			}
		});
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/** A page opened from a link carries isfrist, so its own same-folder links open a new page instead of loading in place. */
	@Test
	public void linkedPageReadsIsfrist() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JJWebview.class);
		intent.putExtra("url", IntelligentTeamActivity.JJC_URL);
		intent.putExtra("json", "[]");
		JJWebview first = Robolectric.buildActivity(JJWebview.class, intent).setup().get();
		WebView webView = (WebView) first.findViewById(R.id.tz_activity_myweb_view2);
		// With "[]" as the json extra, the generated page carries the no-hero-chosen text.
		assertTrue(loadedPage(webView).contains("您还没有选择英雄"));
		String sameFolder = "http://vg.obvetor.com/jjc/tips.html";
		// False means the WebView loads this jjc-folder link itself, in place.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, sameFolder));

		// A link outside the jjc folder returns true: the client handles it by starting another
		// activity, which is read next.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"http://vg.obvetor.com/news/other.html"));
		Intent linked = shadowOf(first).getNextStartedActivity();
		assertEquals("yes", linked.getStringExtra("isfrist"));
		JJWebview second = Robolectric.buildActivity(JJWebview.class, linked).setup().get();
		// The extra "isfrist" ends up in the second activity's field isfirst.
		assertEquals("yes", second.isfirst);
		WebView secondView = (WebView) second.findViewById(R.id.tz_activity_myweb_view2);
		// the linked page has no line-up to ask for: it stays on its link
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://vg.obvetor.com/news/other.html", shadowOf(secondView).getLastLoadedUrl());
		// Null proves no generated HTML was ever loaded over the linked page.
		assertNull(shadowOf(secondView).getLastLoadDataWithBaseURL());
		// news/more.html shares the folder of news/other.html, yet with isfrist set it still opens
		// a new JJWebview instead of loading in place.
		assertTrue(shadowOf(secondView).getWebViewClient().shouldOverrideUrlLoading(secondView,
				"http://vg.obvetor.com/news/more.html"));
		assertEquals(JJWebview.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	/** Going back before the line-up answers does not fail when it comes. */
	@Test
	public void backBeforeTheLineUpAnswers() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JJWebview.class);
		intent.putExtra("url", IntelligentTeamActivity.JJC_URL);
		intent.putExtra("json", "[]");
		JJWebview page;
		synchronized (StandInServer.start()) { // the server answers nothing meanwhile
			page = Robolectric.buildActivity(JJWebview.class, intent).setup().get();
			page.findViewById(R.id.tz_activity_goback).performClick();
		}
		Thread.sleep(1500); // the line-up answers meanwhile
		shadowOf(Looper.getMainLooper()).idle();
		// The test passes only if handling the late answer after the back tap throws nothing and
		// the page stays finishing.
		assertTrue(page.isFinishing());
	}
}
