/*
 * Exercises the 智能组队 flow from MainActivity's menu: IntelligentTeamEditActivity picks heroes from
 * the cards database, and IntelligentTeamActivity shows the chosen team. Static state on User and
 * on both activities carries over between tests, so setUp resets it, copies cards.sqlite and the
 * nav JSON from the assets and builds a fresh MainActivity. Where the picks go depends on sign-in.
 * Signed out, they go to the mySelfCard preference as a JSON map. Signed in, they go to the
 * server's team.mycards entry for the user, which the team screen reads back and hands to
 * JJWebview as JSON.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.ConstantValue;
import com.obvetor.general.MainActivity;
import com.obvetor.general.UserTestSupport;
import com.obvetor.general.model.db.MySelfCards;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.model.User;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class IntelligentTeamActivityTest {
	private StandInServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Two tests read and edit server.data(), so the instance is kept in a field after the
		// reset.
		server = StandInServer.start();
		server.reset();
		User.getInstance().setUser_id(null);
		User.getInstance().setIsLogin(false);
		// These statics outlive an activity; resetting them stops one test's sign-in or picked
		// cards from steering where the next test's tile tap leads.
		IntelligentTeamActivity.isLogin = false;
		IntelligentTeamEditActivity.mSelfCard = null;
		IntelligentTeamEditActivity.TARGET = 0;
		copyAssets();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** What the start does first: cards.sqlite and the nav JSON from the assets into files/. */
	private static void copyAssets() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// The cards database goes to the fixed path in ConstantValue, and the nav file to the same
		// files/general/nav_json.txt that copyNav writes.
		copy(app.getAssets().open("cards.sqlite"), new File(ConstantValue.CARDS_DB_SAVE_DIR));
		copy(app.getAssets().open("nav.json"), new File(app.getFilesDir(), "general/nav_json.txt"));
	}

	private static void copy(InputStream in, File to) throws IOException {
		// The parent folders are created first because Files.copy will not create them.
		to.getParentFile().mkdirs();
		Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
	}

	/** Taps the main menu's 智能组队 tile and returns the screen it starts. */
	private Intent tapTeamTile() {
		GridView grid = (GridView) main.findViewById(R.id.tuzhu_activity_main_menu_fragment_gridView);
		// The 智能组队 tile is grid position 0; the looper is idled so the click's handling, including
		// any start it posts, runs before the started intent is read.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private static void tap(GridView grid, int position) {
		// Row position and id are both passed as the position, so the edit grid's click handler
		// receives the same number for each.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Titles are read from the adapter's MySelfCards items, not from views, so the grid
			// need not be laid out.
			names.add(((MySelfCards) grid.getAdapter().getItem(i)).getTitle());
		}
		return names;
	}

	/** Signed out: the tile opens the picker; the picked heroes go to the pref, and the tile then opens the team screen with them. */
	@Test
	public void signedOutPickSavesPrefAndTileOpensTeam() {
		Intent open = tapTeamTile();
		assertEquals(IntelligentTeamEditActivity.class.getName(), open.getComponent().getClassName());
		IntelligentTeamEditActivity edit = Robolectric.buildActivity(IntelligentTeamEditActivity.class, open).setup().get();
		GridView grid = (GridView) edit.findViewById(R.id.team_edit_grid);
		// The picker lists 12 heroes; tapping position 4 twice selects and then deselects it,
		// leaving positions 2 and 6, so the count reads 2.
		assertEquals(12, grid.getAdapter().getCount());
		tap(grid, 2);
		tap(grid, 6);
		tap(grid, 4);
		tap(grid, 4);
		assertEquals("已选 2 个英雄", ((TextView) edit.findViewById(R.id.team_edit_count)).getText().toString());

		edit.findViewById(R.id.team_title_button).performClick();
		// The saved keys are the picked positions plus one: positions 2 and 6 give 3 and 7, in the
		// order the JSON stores them.
		Map<Integer, MySelfCards> saved = new Gson().fromJson(SharePrefUtil.getString(edit, "mySelfCard", ""),
				new TypeToken<Map<Integer, MySelfCards>>() {
				}.getType());
		assertEquals(Arrays.asList(3, 7), new ArrayList<Integer>(saved.keySet()));
		assertEquals(IntelligentTeamActivity.class.getName(),
				shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// Saving starts the team screen and closes the picker.
		assertTrue(edit.isFinishing());

		// signed in once, then signed out: next time the tile reads the pref and opens the team
		// screen, which shows those heroes
		User.getInstance().setIsLogin(true);
		tapTeamTile();
		UserTestSupport.signOut();
		IntelligentTeamEditActivity.mSelfCard = null;
		// With mSelfCard cleared and the user signed out, the tile can only find the heroes in the
		// preference, so it opens the team screen, whose names are those of cards 3 and 7.
		Intent again = tapTeamTile();
		assertEquals(IntelligentTeamActivity.class.getName(), again.getComponent().getClassName());
		IntelligentTeamActivity team = Robolectric.buildActivity(IntelligentTeamActivity.class, again).setup().get();
		assertEquals(Arrays.asList("铁壁守卫", "神射猎手"), names((GridView) team.findViewById(R.id.team_grid)));
	}

	/** Signed in: saving also stores the ids on the server, then the team screen opens. */
	@Test
	public void signedInPickIsStoredByServer() throws Exception {
		User.getInstance().setUser_id("team-user-1");
		User.getInstance().setIsLogin(true);
		// the web code zhnzd opens the picker with no extras
		final IntelligentTeamEditActivity edit = Robolectric.buildActivity(IntelligentTeamEditActivity.class,
				new Intent(main, IntelligentTeamEditActivity.class)).setup().get();
		GridView grid = (GridView) edit.findViewById(R.id.team_edit_grid);
		// Positions 0 and 4 become ids 1 and 5, which the server stores as [1,5] under the user
		// id.
		tap(grid, 0);
		tap(grid, 4);
		edit.findViewById(R.id.team_title_button).performClick();

		// Signed in, the save goes through the server first, so the started activity is awaited
		// rather than read straight away.
		Intent next = AppTestSupport.waitForStarted(edit);
		assertEquals(IntelligentTeamActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(JsonParser.parseString("[1,5]"),
				server.data().getAsJsonObject("team").getAsJsonObject("mycards").get("team-user-1"));
		assertTrue(IntelligentTeamActivity.isLogin);
	}

	/** Signed in, the tile opens the team screen with the heroes the server holds; the arena button opens JJWebview, whose page shows them. */
	@Test
	public void teamShowsServerHeroesAndOpensArenaLineUp() throws Exception {
		User.getInstance().setUser_id("team-user-2");
		User.getInstance().setIsLogin(true);
		// The server holds ids 7, 3, 5 for this user before the tile is tapped.
		server.data().getAsJsonObject("team").getAsJsonObject("mycards").add("team-user-2",
				JsonParser.parseString("[7,3,5]"));

		Intent open = tapTeamTile();
		assertTrue(IntelligentTeamActivity.isLogin);
		final IntelligentTeamActivity team = Robolectric.buildActivity(IntelligentTeamActivity.class, open).setup().get();
		final GridView grid = (GridView) team.findViewById(R.id.team_grid);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		// The grid lists the heroes by id (3, 5, 7) rather than in the server's order 7, 3, 5, and
		// the count label shows 3.
		assertEquals(Arrays.asList("铁壁守卫", "烈焰法师", "神射猎手"), names(grid));
		assertEquals("我的英雄（3）", ((TextView) team.findViewById(R.id.team_count)).getText().toString());

		team.findViewById(R.id.team_jjc).performClick();
		Intent web = shadowOf(team).getNextStartedActivity();
		assertEquals(JJWebview.class.getName(), web.getComponent().getClassName());
		// The arena button sends the team as a JSON array in the json extra, in the grid's order,
		// with each hero's title and myClass.
		JsonArray heroes = JsonParser.parseString(web.getStringExtra("json")).getAsJsonArray();
		assertEquals(3, heroes.size());
		assertEquals("烈焰法师", heroes.get(1).getAsJsonObject().get("title").getAsString());
		assertEquals(4, heroes.get(1).getAsJsonObject().get("myClass").getAsInt());
		JJWebview page = Robolectric.buildActivity(JJWebview.class, web).setup().get();
		// The test finishes by checking that the page JJWebview loads names all three heroes, read
		// through JJWebviewTest's helper.
		String html = JJWebviewTest.loadedPage((WebView) page.findViewById(R.id.tz_activity_myweb_view2));
		for (String name : Arrays.asList("铁壁守卫", "烈焰法师", "神射猎手")) {
			assertTrue(name + " in " + html, html.contains(name));
		}
	}
}
