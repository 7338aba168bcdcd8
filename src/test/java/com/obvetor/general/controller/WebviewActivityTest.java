/*
 * Tests the article web page screen: the title and URL from intent extras, the comment count
 * fetched for the page, posting a comment from the bottom edit box with Enter, and how the
 * WebViewClient routes tapped links. setUp resets the server, signs out and copies the navigation
 * data the menu tile uses. open and webView are public statics that other tests reuse, and
 * waitForCount waits until the count label shows a given text. The tests cover signed-in posting
 * with a repeated comment refused, failure and resend with the network down, signed-out redirects
 * to login, and link routing by scheme, host and folder.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.UserTestSupport;
import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.login.controller.Login_Activity_Main;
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

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
	/**
	 * JJC is the page that menu tile 4 opens and has 3 comments; ARTICLE starts with none.
	 */
	static final String JJC = "http://guide.example/news/strongest/jjc.html";
	public static final String ARTICLE = "http://vg.portal.example/news/winter_preview.html";
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		server.reset();
		UserTestSupport.signOut();
		// Copies the navigation data with InformationStrategyActivityTest's helper.
		InformationStrategyActivityTest.copyNav();
	}

	/** The page as InformationFragment, the menu and the favourites open it. */
	public static WebviewActivity open(String title, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
	}

	public static WebView webView(WebviewActivity page) {
		return (WebView) page.findViewById(R.id.tz_activity_myweb_view2);
	}

	private static void waitForCount(final WebviewActivity page, final String count) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count.equals(((TextView) page.findViewById(R.id.comment_webview_all)).getText().toString());
			}
		});
	}

	private static void pressEnter(EditText edit) {
		// Only the ACTION_DOWN of Enter is dispatched, and that alone makes the page send.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** From the 竞技场 tile: the page loads with its comment count; a comment posted signed in is stored and counted. */
	@Test
	public void pageFromTileShowsCountAndPostsComment() throws Exception {
		Intent intent = AppTestSupport.openMenuTile(4);
		// Sign-in happens after the tile intent is made and before the page is built, so the page
		// starts signed in.
		UserTestSupport.signIn();
		final WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		assertEquals("竞技场阵容推荐", ((TextView) page.findViewById(R.id.tz_activity_title)).getText().toString());
		assertEquals(JJC, shadowOf(webView(page)).getLastLoadedUrl());
		waitForCount(page, "3");

		EditText edit = (EditText) page.findViewById(R.id.coment_back_neirong);
		edit.setText("这套阵容很好用");
		pressEnter(edit);
		// junhua_linear shows while the post is running and hides once it is done; on success the
		// edit box is also emptied.
		assertEquals(View.VISIBLE, page.findViewById(R.id.junhua_linear).getVisibility());
		waitForCount(page, "4");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.junhua_linear).getVisibility());
		assertEquals("", edit.getText().toString());
		// The loop keeps the last stored comment, the one just posted; 10001 is the user id that
		// signIn leaves in place.
		JsonObject stored = null;
		for (JsonElement e : server.data().getAsJsonObject("comments").getAsJsonArray("article_comments")) {
			stored = e.getAsJsonObject();
		}
		assertEquals("10001", stored.get("user_id").getAsString());
		assertEquals(JJC, stored.get("referrer_id").getAsString());
		assertEquals("这套阵容很好用", stored.get("content").getAsString());

		// the same words again are refused
		edit.setText("这套阵容很好用");
		// Sending the same text again hides the progress layout and gives a refusal toast.
		pressEnter(edit);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.findViewById(R.id.junhua_linear).getVisibility() == View.GONE;
			}
		});
		assertEquals("请勿相同评论", ShadowToast.getTextOfLatestToast());

		// Opening a second page must not change what the first page's count button sends: its
		// intent still carries JJC and user 10001.
		open("冬季版本前瞻：新英雄与新副本", ARTICLE); // another page opened from a link, then back
		page.findViewById(R.id.comment_webview_all).performClick();
		Intent comments = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(JJC, comments.getStringExtra("referrer_id"));
		assertEquals("10001", comments.getStringExtra("user_id"));
	}

	/** With the network down a comment reports its failure, and it can be sent again. */
	@Test
	public void commentWithNetworkDownCanBeSentAgain() throws Exception {
		UserTestSupport.signIn();
		final WebviewActivity page = open("冬季版本前瞻：新英雄与新副本", ARTICLE);
		waitForCount(page, "0");
		// The page count loads first and the network goes down afterwards, so only the post fails.
		AppTestSupport.networkDown();
		EditText edit = (EditText) page.findViewById(R.id.coment_back_neirong);
		edit.setText("好");
		pressEnter(edit);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.findViewById(R.id.junhua_linear).getVisibility() == View.GONE;
			}
		});
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		// Starting the server again brings the network back; Enter resends the text still in the
		// edit box, and the count reaches 1.
		StandInServer.start();
		pressEnter(edit);
		waitForCount(page, "1");
	}

	/** Signed out, sending a comment and the comment count open the login. */
	@Test
	public void signedOutCommentOpensLogin() throws Exception {
		WebviewActivity page = open("冬季版本前瞻：新英雄与新副本", ARTICLE);
		waitForCount(page, "0");
		EditText edit = (EditText) page.findViewById(R.id.coment_back_neirong);
		edit.setText("好");
		// When signed out, Enter opens the login with num 0 instead of posting, and the progress
		// layout stays hidden.
		pressEnter(edit);
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(Login_Activity_Main.class.getName(), login.getComponent().getClassName());
		assertEquals(0, login.getIntExtra("num", -1));
		assertEquals(View.GONE, page.findViewById(R.id.junhua_linear).getVisibility());
		// The count button also opens the login when signed out.
		page.findViewById(R.id.comment_webview_all).performClick();
		assertEquals(Login_Activity_Main.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** Links in the page as a tap sends them: a code, a card, an image, a page of the same folder and another page. */
	@Test
	public void linksRouteToTheirScreens() throws Exception {
		WebviewActivity page = open("冬季版本前瞻：新英雄与新副本", ARTICLE);
		WebView view = webView(page);
		WebViewClient client = shadowOf(view).getWebViewClient();

		client.shouldOverrideUrlLoading(view, "gamedashi://{\"jumpFundation\":\"tdfb\"}");
		assertEquals(HeroWebviewActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		client.shouldOverrideUrlLoading(view, "gamedashi://{\"jumpLogin\":\"1\"}");
		assertEquals(Login_Activity_Main.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// The card query value goes to HeroDetailsMainActivity as id, with isfrist set to yes.
		client.shouldOverrideUrlLoading(view, "http://vg.portal.example/cards/view.html?card=12");
		Intent hero = shadowOf(page).getNextStartedActivity();
		assertEquals(HeroDetailsMainActivity.class.getName(), hero.getComponent().getClassName());
		assertEquals("12", hero.getStringExtra("id"));
		assertEquals("yes", hero.getStringExtra("isfrist"));

		// An image link is handled, giving true, and its URL is passed to ShowWebImageActivity as
		// image.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://images.example/news/winter.png"));
		Intent image = shadowOf(page).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("http://images.example/news/winter.png", image.getStringExtra("image"));

		// A page in the article's own host and folder returns false, so the WebView loads it in
		// place and nothing is started.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://vg.portal.example/news/christmas_gift.html"));
		assertEquals(null, shadowOf(page).getNextStartedActivity());

		// A page elsewhere is handled by starting a new WebviewActivity with that url and isfrist
		// set to yes.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://guide.example/news/strongest/guild.html"));
		Intent other = shadowOf(page).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("http://guide.example/news/strongest/guild.html", other.getStringExtra("url"));
		assertEquals("yes", other.getStringExtra("isfrist"));
		// a page opened from a link opens its own links as new pages
		WebviewActivity linked = Robolectric.buildActivity(WebviewActivity.class, other).setup().get();
		// jjc.html is in the same folder as guild.html, yet the page opened with isfrist yes still
		// starts a new WebviewActivity for it.
		assertTrue(shadowOf(webView(linked)).getWebViewClient()
				.shouldOverrideUrlLoading(webView(linked), "http://guide.example/news/strongest/jjc.html"));
		assertEquals(WebviewActivity.class.getName(),
				shadowOf(linked).getNextStartedActivity().getComponent().getClassName());
	}
}
