/*
 * Opens YongshengMengActivity with a plain intent and checks how it loads guide pages from the
 * server's dream_raid data into its web view, builds radio tabs from the tab list, and handles
 * failed pages. The helpers poll the web view's last loaded data and the latest alert dialog.
 * Tests break a page by removing its key from the server's pages object and then restore the key
 * to test the retry. The last test leaves the screen while a page fails and expects the queued
 * handler message to be handled without a dialog.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/** 永生梦境, opened as the web code ysmj does. */
@RunWith(RobolectricTestRunner.class)
public class YongshengMengActivityTest {
	/**
	 * Set fresh in setUp; tests edit its data to add tabs or to drop pages.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.reset();
	}

	private YongshengMengActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YongshengMengActivity.class);
		// setup runs create, start and resume, so loading has begun before the test gets the
		// activity.
		return Robolectric.buildActivity(YongshengMengActivity.class, intent).setup().get();
	}

	/** Waits until the web view shows a page holding this text. */
	static void waitForPage(final WebView web, final String text) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest loadDataWithBaseURL call counts, so an earlier page holding the
				// text no longer matches once another page has loaded.
				ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
				return page != null && page.data.contains(text);
			}
		});
	}

	/** Waits for the 网络错误! dialog that a failed page shows. */
	static AlertDialog waitForDialog() throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络错误!", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void tabsAndTheirPages() throws Exception {
		final YongshengMengActivity a = start();
		WebView web = (WebView) a.findViewById(R.id.webview);
		waitForPage(web, "永生梦境 · 第一层");
		final RadioGroup tabs = (RadioGroup) a.findViewById(R.id.youmeng_prophecy_radioGroup);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// With the default data this is 8; the seven-tab test adds three tabs and waits
				// for 14, so each tab adds two children to the group.
				return tabs.getChildCount() == 8;
			}
		});
		assertEquals(View.GONE, a.findViewById(R.id.two_linear).getVisibility());

		// Clicking the view with id 31 is what loads 第二层, as the next wait shows.
		a.findViewById(31).performClick();
		waitForPage(web, "永生梦境 · 第二层");
	}

	@Test
	public void aFailedPageOffersRetry() throws Exception {
		JsonObject pages = server.data().getAsJsonObject("guides").getAsJsonObject("dream_raid").getAsJsonObject("pages");
		// Removing key 20100 makes the first page's request fail; its value is kept so it can be
		// put back before the retry.
		final String first = pages.remove("20100").getAsString();
		YongshengMengActivity a = start();
		AlertDialog dialog = waitForDialog();

		pages.addProperty("20100", first);
		// The positive button retries the same page, which now loads.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForPage((WebView) a.findViewById(R.id.webview), "永生梦境 · 第一层");
		assertEquals(View.GONE, a.findViewById(R.id.two_linear).getVisibility());

		// a later failure asks again
		ShadowAlertDialog.reset();
		// 20200 is the page that tab 31 loads, so the next click fails.
		pages.remove("20200");
		a.findViewById(31).performClick();
		waitForDialog();
	}

	/** Lets the worker thread post the failed page's message to the handler, then runs the main looper. */
	static void failWhileLeaving(Activity a, Handler handler) throws Exception {
		a.finish();
		// Polls up to 1000 times, every 20 ms (about 20 s in all), for message 2 to be queued on
		// the handler after finish.
		for (int i = 0; i < 1000 && !handler.hasMessages(2); i++) {
			Thread.sleep(20);
		}
		assertEquals(true, handler.hasMessages(2));
		// Running the looper delivers the failure message to the finishing activity, and no dialog
		// may appear from it.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sevenTabsAndLeavingWhileAPageFails() throws Exception {
		JsonObject raid = server.data().getAsJsonObject("guides").getAsJsonObject("dream_raid");
		JsonArray tabs = raid.getAsJsonArray("tabs");
		// Appends copies of tabs 0, 1 and 2 as tabs 4, 5 and 6, giving seven tabs and so 14
		// children.
		for (int i = 4; i < 7; i++) {
			tabs.add(tabs.get(i - 4));
		}
		final YongshengMengActivity a = start();
		WebView web = (WebView) a.findViewById(R.id.webview);
		waitForPage(web, "永生梦境 · 第一层");
		final RadioGroup group = (RadioGroup) a.findViewById(R.id.youmeng_prophecy_radioGroup);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return group.getChildCount() == 14;
			}
		});
		a.findViewById(35).performClick();
		waitForPage(web, "永生梦境 · 第二层");
		// View 35 also loads 第二层; its child view 5 must take the text colour 0xfff5af05 once
		// selected.
		assertEquals(0xfff5af05, ((TextView) a.findViewById(35).findViewById(5)).getCurrentTextColor());

		// Dropping 20300 makes the page of tab 32 fail while the test leaves the screen.
		raid.getAsJsonObject("pages").remove("20300");
		a.findViewById(32).performClick();
		failWhileLeaving(a, a.handler);
	}
}
