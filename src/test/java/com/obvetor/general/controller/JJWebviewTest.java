package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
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

@RunWith(RobolectricTestRunner.class)
public class JJWebviewTest {

	@Before
	public void setUp() {
		StandInServer.start().reset();
	}

	private static String loadedPage(final WebView webView) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(webView).getLastLoadDataWithBaseURL() != null;
			}
		});
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/** W6: the page built from the json extra: one hero per role by stars, the best of the rest, the others on the bench. */
	@Test
	public void showsLineUpBuiltFromJson() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JJWebview.class);
		intent.putExtra("url", IntelligentTeamActivity.JJC_URL);
		intent.putExtra("json", "[{\"id\":1,\"title\":\"疾风剑客\",\"myClass\":1,\"recStar\":4.5},"
				+ "{\"id\":2,\"title\":\"狂战士\",\"myClass\":1,\"recStar\":4.0},"
				+ "{\"id\":4,\"title\":\"岩石巨人\",\"myClass\":2,\"recStar\":3.5},"
				+ "{\"id\":3,\"title\":\"铁壁守卫\",\"myClass\":2,\"recStar\":5.0},"
				+ "{\"id\":5,\"title\":\"烈焰法师\",\"myClass\":4,\"recStar\":4.5},"
				+ "{\"id\":8,\"title\":\"追风弓手\",\"myClass\":5,\"recStar\":3.5},"
				+ "{\"id\":7,\"title\":\"神射猎手\",\"myClass\":5,\"recStar\":5.0}]");
		JJWebview page = Robolectric.buildActivity(JJWebview.class, intent).setup().get();
		assertEquals("竞技场阵容推荐", ((TextView) page.findViewById(R.id.tz_activity_title)).getText().toString());

		String html = loadedPage((WebView) page.findViewById(R.id.tz_activity_myweb_view2));
		String[] order = { "铁壁守卫", "疾风剑客", "烈焰法师", "神射猎手", "狂战士", "替补", "岩石巨人", "追风弓手" };
		int at = -1;
		for (String name : order) {
			int next = html.indexOf(name, at + 1);
			assertTrue(name + " in order in " + html, next > at);
			at = next;
		}
		assertTrue(html.contains("href=\"http://vg.obvetor.com/jjc/card=3\""));
	}

	/** A page opened from a link carries isfrist, so its own same-folder links open a new page instead of loading in place. */
	@Test
	public void linkedPageReadsIsfrist() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JJWebview.class);
		intent.putExtra("url", IntelligentTeamActivity.JJC_URL);
		intent.putExtra("json", "[]");
		JJWebview first = Robolectric.buildActivity(JJWebview.class, intent).setup().get();
		WebView webView = (WebView) first.findViewById(R.id.tz_activity_myweb_view2);
		assertTrue(loadedPage(webView).contains("您还没有选择英雄"));
		String sameFolder = "http://vg.obvetor.com/jjc/tips.html";
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, sameFolder));

		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"http://vg.obvetor.com/news/other.html"));
		Intent linked = shadowOf(first).getNextStartedActivity();
		assertEquals("yes", linked.getStringExtra("isfrist"));
		JJWebview second = Robolectric.buildActivity(JJWebview.class, linked).setup().get();
		assertEquals("yes", second.isfirst);
		WebView secondView = (WebView) second.findViewById(R.id.tz_activity_myweb_view2);
		assertTrue(shadowOf(secondView).getWebViewClient().shouldOverrideUrlLoading(secondView,
				"http://vg.obvetor.com/news/more.html"));
		assertEquals(JJWebview.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}
}
