/*
 * Robolectric tests for MyGameDataActivity, the profile editor reached from the title bar of
 * GameUserActivity. setUp resets StandInServer and clears the static cardMap and isAddCard of
 * MyGameDataActivity, because those statics outlive any one activity and would otherwise carry
 * picked heroes into the next test. open signs a user in through the User singleton, follows the
 * title-bar tap to build the editor, and waits until the liked-hero grid has cells. Tests then
 * edit fields, press save, and check both the toast and the JSON held in server.data(). Heroes
 * picked in HeroCardsActivity show in the editor only after it is paused and resumed.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.MainActivity;
import com.obvetor.general.model.api.nav.GameInfo;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.login.model.User;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyGameDataActivityTest {
	private StandInServer server;
	/**
	 * Kept so a test can drive later lifecycle steps, as pause().resume() after the hero picker
	 * closes.
	 */
	private ActivityController<MyGameDataActivity> controller;
	private MyGameDataActivity screen;
	/**
	 * Grid of liked heroes; its last cell is always a Picture whose small image is the literal
	 * "+".
	 */
	private GridView heroes;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.reset();
		MyGameDataActivity.cardMap.clear();
		MyGameDataActivity.isAddCard = false;
	}

	/** Signs the user in and opens 我的资料 from the player search's title bar. */
	private void open(String userId) throws Exception {
		// The user id chooses the profile: "2003" has a saved one with two heroes, "3001" has none
		// and shows only the "+" cell.
		User.getInstance().setUser_id(userId);
		User.getInstance().setIsLogin(true);
		// The player search is reached the way a user reaches it, so the intent made by its
		// title-bar tap is the one under test.
		GameUserActivity players = GameUserActivityTest.openFromMain();
		players.findViewById(R.id.tz_ganeral_wyzy_iv).performClick();
		Intent intent = shadowOf(players).getNextStartedActivity();
		controller = Robolectric.buildActivity(MyGameDataActivity.class, intent).setup();
		screen = controller.get();
		heroes = (GridView) screen.findViewById(R.id.tz_mygamedata_likehero_gv);
		// Loading is asynchronous; even an empty profile reaches a count of 1 because the "+" cell
		// is always there.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return heroes.getAdapter().getCount() > 0;
			}
		});
	}

	private EditText text(int id) {
		return (EditText) screen.findViewById(id);
	}

	private void waitForToast(final String text) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private JsonObject firstPlayer() {
		// After a save, the first entry of players.list in the server data is the profile just
		// saved.
		return server.data().getAsJsonObject("players").getAsJsonArray("list").get(0).getAsJsonObject();
	}

	/** The saved profile loads; an empty nickname is refused; a saved profile leads the player search. */
	@Test
	public void loadsRefusesEmptyNicknameAndSaves() throws Exception {
		open("2003");
		assertEquals("铁壁老王", text(R.id.tz_mygamedata_name_et).getText().toString());
		assertEquals("打竞技场的来", text(R.id.tz_mygamedata_personals_et).getText().toString());
		assertEquals("微信1区", ((Spinner) screen.findViewById(R.id.tz_mygamedata_spinner1)).getSelectedItem());
		assertEquals("21-40级", ((Spinner) screen.findViewById(R.id.tz_mygamedata_level_et)).getSelectedItem());
		// Three cells: two saved heroes and the trailing "+".
		assertEquals(3, heroes.getAdapter().getCount());
		assertEquals("+", ((Picture) heroes.getAdapter().getItem(2)).getSmall());

		text(R.id.tz_mygamedata_name_et).setText("");
		screen.findViewById(R.id.tz_mygamedata_mydata_save_iv).performClick();
		// Read at once, without waiting: the empty-name check raises its toast before any request
		// is sent.
		assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());

		text(R.id.tz_mygamedata_name_et).setText("王者老王");
		text(R.id.tz_mygamedata_personals_et).setText("周末一起打副本");
		screen.findViewById(R.id.tz_mygamedata_mydata_save_iv).performClick();
		// The save request is asynchronous, so the test waits for its success toast.
		waitForToast("更新成功!");

		// back on the main screen (no new start), its player button
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tz_main_player_btn).performClick();
		GameUserActivity players = Robolectric.buildActivity(GameUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		final PullToRefreshListView pull = (PullToRefreshListView) players.findViewById(R.id.tz_game_user_pull_lv);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return GameUserActivityTest.rows(pull).getCount() > 0;
			}
		});
		// The first row of the player list is the profile saved above.
		GameInfo first = (GameInfo) GameUserActivityTest.rows(pull).getItem(0);
		assertEquals("王者老王", first.getNickname());
		assertEquals("周末一起打副本", first.getDigest());
		// The grade field holds the region text chosen in the first spinner.
		assertEquals("微信1区", first.getGrade());
		// The game id is not on the form; it comes from the record the server keeps for user 2003.
		assertEquals("10230003", first.getGameid());
	}

	/** With no network: the profile does not load, and 保存 says so instead of failing. */
	@Test
	public void saveWithoutLoadedProfileSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees itself as offline, so the profile is never
		// requested.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Built without an intent, so no profile ever fills the screen before save is pressed.
		screen = Robolectric.buildActivity(MyGameDataActivity.class).setup().get();
		text(R.id.tz_mygamedata_name_et).setText("新来的");
		screen.findViewById(R.id.tz_mygamedata_mydata_save_iv).performClick();
		// The missing profile is reported right away instead of a save being attempted.
		assertEquals("数据加载失败!", ShadowToast.getTextOfLatestToast());
	}

	/** A new player's "+" opens the hero picker; the heroes picked there show and are saved. */
	@Test
	public void heroesPickedInTheHeroListShowAndAreSaved() throws Exception {
		open("3001");
		assertEquals(1, heroes.getAdapter().getCount());
		heroes.getChildAt(0).findViewById(R.id.imgs_iv).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The picker intent carries gameatype 10.
		assertEquals(10, pick.getIntExtra("gameatype", -1));

		HeroCardsActivity heroList = Robolectric.buildActivity(HeroCardsActivity.class, pick).setup().get();
		final GridView cards = ((PullToRefreshGridView) heroList.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The two cards must be laid out before their views can be tapped.
				return cards.getChildCount() >= 2;
			}
		});
		cards.getChildAt(0).findViewById(R.id.lv_hero_select_card_ll).performClick();
		cards.getChildAt(1).findViewById(R.id.lv_hero_select_card_ll).performClick();
		heroList.findViewById(R.id.tz_activity_iidown).performClick();
		// The confirm button closes the picker.
		assertTrue(heroList.isFinishing());

		// The editor shows the picked heroes only once it resumes; pause then resume stands for
		// coming back from the picker.
		controller.pause().resume();
		// Three cells: the two picked heroes and a new trailing "+".
		assertEquals(3, heroes.getAdapter().getCount());
		assertEquals("+", ((Picture) heroes.getAdapter().getItem(2)).getSmall());
		// the first cell, the "+" before, now shows a hero: a tap there adds nothing
		shadowOf(Looper.getMainLooper()).idle();
		heroes.getChildAt(0).findViewById(R.id.imgs_iv).performClick();
		// No activity is started and isAddCard stays false, so the tap on a hero cell was not
		// taken as an add.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(MyGameDataActivity.isAddCard);

		text(R.id.tz_mygamedata_name_et).setText("新来的");
		screen.findViewById(R.id.tz_mygamedata_mydata_save_iv).performClick();
		waitForToast("更新成功!");
		assertEquals("新来的", firstPlayer().get("nickname").getAsString());
		// cards_ids is a comma-separated list padded with ",0" entries; e.g. "7,9,0,0" becomes
		// "7,9", which splits into 2 ids.
		assertEquals(2, firstPlayer().get("cards_ids").getAsString().replace(",0", "").split(",").length);
	}
}
