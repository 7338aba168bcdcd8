/*
 * Exercises the hero list: class tabs over a pager, where each page is a pull-to-refresh grid
 * filled from the local DB, plus a search box that filters the current tab. Static state kept by
 * HeroCardsActivity and MyGameDataActivity is emptied before each test. Helpers open the list from
 * the main menu and wait until the current tab's grid holds an expected count. The tests cover tab
 * contents, typed filters and the clear icon, a tap during a search, rotation, and picking heroes
 * for My Game Data with its limit of five.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.general.MainActivity;
import com.obvetor.login.model.User;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HeroCardsActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start().reset();
		// These static fields outlive a single screen. Without the reset, a pick, the add-card
		// flag or a search title from an earlier test would carry over.
		MyGameDataActivity.cardMap.clear();
		MyGameDataActivity.isAddCard = false;
		HeroCardsActivity.title_like = "";
		AppTestSupport.firstStart();
	}

	/** Opens the hero list from the main menu's 英雄图鉴 tile. */
	static HeroCardsActivity openFromMenu() throws Exception {
		Intent intent = AppTestSupport.openMenuTile(1);
		assertEquals(HeroCardsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HeroCardsActivity.class, intent).setup().get();
	}

	/** The grid of the current tab, once its query has filled it with that many heroes. */
	static GridView grid(final HeroCardsActivity list, final int expected) throws Exception {
		// A one-element array lets the anonymous Callable hand back the grid it found.
		final GridView[] grid = new GridView[1];
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The page view is null until the fragment for the pager's current item has been
				// created, so the check waits instead of failing.
				View page = list.listAct.get(list.pager.getCurrentItem()).getView();
				grid[0] = page == null ? null
						: ((PullToRefreshGridView) page.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
				// The adapter count can match before layout has run. The child check also waits
				// for cells on screen, except when an empty grid is expected.
				return grid[0] != null && grid[0].getCount() == expected
						&& (expected == 0 || grid[0].getChildCount() > 0);
			}
		});
		// Drains posted work so the cells are final before callers read or tap them.
		shadowOf(Looper.getMainLooper()).idle();
		return grid[0];
	}

	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		// Only laid-out children are read, so the result lists the visible cells, not every
		// adapter item.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_hero_main_name)).getText().toString());
		}
		return names;
	}

	private static ViewGroup tabs(HeroCardsActivity list) {
		// The indicator's first child is the row that holds one text view per tab.
		return (ViewGroup) ((ViewGroup) list.findViewById(R.id.tz_activity_hero_details_cards_indicator)).getChildAt(0);
	}

	/** A tab per nav Class entry; a class tab lists that class's heroes from the DB. */
	@Test
	public void classTabListsItsHeroes() throws Exception {
		HeroCardsActivity list = openFromMenu();
		ViewGroup tabs = tabs(list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList("全部", "战士", "坦克", "刺客", "法师", "射手", "辅助"), titles);
		assertEquals(12, grid(list, 12).getCount());

		// Tab 3 is 刺客, with 2 heroes.
		tabs.getChildAt(3).performClick();
		assertEquals(Arrays.asList("影刃刺客", "暗夜行者"), names(grid(list, 2)));

		list.findViewById(R.id.tz_activity_goback).performClick();
		assertTrue(list.isFinishing());
	}

	/** Typing filters the current tab by title; the icon clears the text and the tab shows all again. */
	@Test
	public void typingFiltersAndIconClears() throws Exception {
		HeroCardsActivity list = openFromMenu();
		// Tab 1 is 战士 with 2 heroes. Typing 狂 narrows it to 1 and 弓 to none, and the empty result
		// shows the description text.
		tabs(list).getChildAt(1).performClick();
		grid(list, 2);
		EditText search = (EditText) list.findViewById(R.id.tz_activity_search_edit);
		search.setText("狂");
		assertEquals(Arrays.asList("狂战士"), names(grid(list, 1)));
		search.setText("弓");
		grid(list, 0);
		assertEquals(View.VISIBLE, list.listAct.get(1).getView().findViewById(R.id.ser_tv_des).getVisibility());

		list.findViewById(R.id.tz_activity_search_image).performClick();
		assertEquals("", search.getText().toString());
		assertEquals(Arrays.asList("疾风剑客", "狂战士"), names(grid(list, 2)));

		// another tab while a search is typed: that tab shows and the next letters filter it
		search.setText("狂");
		tabs(list).getChildAt(3).performClick();
		// The pager follows the tab while the old text stays in the box. Typing 影 then filters 刺客
		// down to 1.
		assertEquals(3, list.pager.getCurrentItem());
		search.setText("影");
		assertEquals(Arrays.asList("影刃刺客"), names(grid(list, 1)));
	}

	/** A hero tapped while the typed text is still being looked up opens the hero shown there. */
	@Test
	public void tapWhileSearchingOpensTheHeroShown() throws Exception {
		HeroCardsActivity list = openFromMenu();
		GridView grid = grid(list, 12);
		((EditText) list.findViewById(R.id.tz_activity_search_edit)).setText("狂");
		// The pause lets the 狂 lookup begin. The tap goes to cell 0 as drawn at that moment, hero
		// 1 疾风剑客, so the started screen must carry id 1 and not 狂战士's id 2.
		Thread.sleep(500);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("1", shadowOf(list).getNextStartedActivity().getExtras().get("id").toString());
	}

	/** After a rotation: the class tab stays and lists its heroes; typing filters it. */
	@Test
	public void rotationKeepsTheClassTab() throws Exception {
		ActivityController<HeroCardsActivity> screen = Robolectric.buildActivity(HeroCardsActivity.class,
				AppTestSupport.openMenuTile(1)).setup();
		tabs(screen.get()).getChildAt(3).performClick();
		grid(screen.get(), 2);
		// recreate() runs a configuration change's destroy-and-create cycle on the same
		// controller. The new instance must come back on tab 3 with its 2 heroes.
		HeroCardsActivity list = screen.recreate().get();
		assertEquals(Arrays.asList("影刃刺客", "暗夜行者"), names(grid(list, 2)));
		((EditText) list.findViewById(R.id.tz_activity_search_edit)).setText("影");
		assertEquals(Arrays.asList("影刃刺客"), names(grid(list, 1)));
	}

	/**
	 * From My Game Data's "+" (gameatype 10) with two saved heroes: picks up to 5 (a sixth is
	 * refused), the count shows, the clear dialog empties the pick, save closes.
	 */
	@Test
	public void pickUpToFiveCountAndClear() throws Exception {
		// A logged-in user is set before the path through the main screen, player search and My
		// Game Data, whose liked-hero grid is the way into the pick.
		User.getInstance().setUser_id("2003");
		User.getInstance().setIsLogin(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tz_main_player_btn).performClick();
		GameUserActivity players = Robolectric.buildActivity(GameUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		players.findViewById(R.id.tz_ganeral_wyzy_iv).performClick();
		MyGameDataActivity data = Robolectric.buildActivity(MyGameDataActivity.class,
				shadowOf(players).getNextStartedActivity()).setup().get();
		final GridView liked = (GridView) data.findViewById(R.id.tz_mygamedata_likehero_gv);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 3 cells: the two saved heroes and the "+" cell at index 2, whose image is tapped
				// next.
				return liked.getAdapter().getCount() == 3 && liked.getChildCount() == 3;
			}
		});
		liked.getChildAt(2).findViewById(R.id.imgs_iv).performClick();
		Intent pick = shadowOf(data).getNextStartedActivity();
		HeroCardsActivity list = Robolectric.buildActivity(HeroCardsActivity.class, pick).setup().get();
		TextView count = (TextView) list.findViewById(R.id.tz_activity_hero_sel_cardid_number_tv);
		// The count starts at 2, the saved heroes that are already picked.
		assertEquals("2", count.getText().toString());

		GridView grid = grid(list, 12);
		// Cells 0 to 2 bring the pick from 2 to 5.
		for (int i : new int[] { 0, 1, 2 }) {
			grid.getChildAt(i).findViewById(R.id.lv_hero_select_card_ll).performClick();
		}
		assertEquals("5", count.getText().toString());
		grid.getChildAt(3).findViewById(R.id.lv_hero_select_card_ll).performClick();
		assertEquals("最多只能选择5个!", ShadowToast.getTextOfLatestToast());
		assertEquals("5", count.getText().toString());
		assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.lv_hero_select_iv).getVisibility());
		// Cell 4 stays marked as picked, while cell 3, the refused sixth, stays unmarked.
		assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.lv_hero_select_iv).getVisibility());

		list.findViewById(R.id.tz_activity_hero_clean_card_ids_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您真的要清空您选中的英雄吗？",
				((TextView) dialog.findViewById(R.id.tz_login_dialog_cotent)).getText().toString());
		// Confirming the dialog empties the pick; idling lets its work run before the count is
		// read.
		dialog.findViewById(R.id.tz_login_dialog_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", count.getText().toString());
		grid.getChildAt(0).findViewById(R.id.lv_hero_select_card_ll).performClick();
		assertEquals("1", count.getText().toString());
		// After the clear, cell 4 loses its mark and a new tap counts up from 0.
		assertEquals(View.GONE, grid.getChildAt(4).findViewById(R.id.lv_hero_select_iv).getVisibility());

		list.findViewById(R.id.tz_activity_iidown).performClick();
		assertTrue(list.isFinishing());
	}
}
