/*
 * Checks the equipment list and its item detail. The data comes from nav JSON and a cards database
 * that the first start copies into files/. The fixed screen qualifier keeps the number of laid-out
 * grid children stable, because the name checks read only laid-out children. grid waits on the
 * current pager page's PullToRefreshGridView until its query has filled it, and names and texts
 * read names from it. openDetail, row and tapInRow drive the detail screen's rows below its
 * header.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class EquipmentListTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start().reset();
		// the start's first run copies nav.json and cards.sqlite into files/
		AppTestSupport.firstStart();
		// The static type left from an earlier visit is set on purpose, so the tests show what
		// opening the screen does with a type that is already chosen.
		EquipmentList.item_type = "7"; // a type chosen on an earlier visit
		AppTestSupport.newProcessDb();
	}

	/** Opens the equipment list from the main menu's 装备大全 tile. */
	private EquipmentList openFromMenu() throws Exception {
		Intent intent = AppTestSupport.openMenuTile(2);
		assertEquals(EquipmentList.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EquipmentList.class, intent).setup().get();
	}

	/** The grid of the current page, once its query has filled it with that many items. */
	private GridView grid(final EquipmentList list, final int expected) throws Exception {
		final GridView[] grid = new GridView[1];
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// eqList and pager are read from the activity directly, and the page's view is
				// null until its fragment has been created.
				View page = list.eqList.get(list.pager.getCurrentItem()).getView();
				grid[0] = page == null ? null
						: ((PullToRefreshGridView) page.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
				// A matching count alone is not enough. The children must also be laid out,
				// because texts reads children and not the adapter; an empty grid has none to wait
				// for.
				return grid[0] != null && grid[0].getCount() == expected
						&& (expected == 0 || grid[0].getChildCount() > 0);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return grid[0];
	}

	/** The names the grid shows (its first rows, when there are many). */
	private List<String> names(EquipmentList list, int expected) throws Exception {
		return texts(grid(list, expected), R.id.tz_activity_equipment_list_fragment_grid_item_name);
	}

	private static List<String> texts(ViewGroup grid, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			texts.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** A tab per tier from the nav JSON; a tier tab and a type button show their items. */
	@Test
	public void tierTabAndTypeButtonFilterTheGrid() throws Exception {
		EquipmentList list = openFromMenu();
		assertNull(list.findViewById(R.id.tz_ganeral_wyzy_iv));
		assertEquals(View.GONE, list.findViewById(R.id.tz_ganeral_share_ll).getVisibility());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.tz_activity_equipmentList_indicator)).getChildAt(0);
		// Seven tabs come from the nav JSON, and tab index 2 is the 四阶 tier.
		assertEquals(7, tabs.getChildCount());
		assertEquals("四阶", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals(Arrays.asList("铁剑", "皮帽", "布甲", "皮手套", "草鞋", "铜戒指", "木杖", "钢剑"),
				names(list, 27).subList(0, 8));

		tabs.getChildAt(2).performClick();
		// A tier tab narrows the grid to that tier's four items.
		assertEquals(Arrays.asList("屠龙刀", "守护铠甲", "疾风之靴", "守卫之盾"), names(list, 4));

		list.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_button4).performClick();
		// Type button 4 filters the current tier, leaving two of the four.
		assertEquals(Arrays.asList("守护铠甲", "守卫之盾"), names(list, 2));

		tabs.getChildAt(6).performClick();
		// The chosen type stays when the tier changes: tab 6 with type 4 leaves one item.
		assertEquals(Arrays.asList("守卫之盾"), names(list, 1));

		list.findViewById(R.id.tz_ganeral_goback_iv).performClick();
		assertTrue(list.isFinishing());
	}

	/** After a rotation: the tier tab and the type stay and the grid shows them; a type button filters it. */
	@Test
	public void rotationKeepsTierAndType() throws Exception {
		ActivityController<EquipmentList> screen = Robolectric.buildActivity(EquipmentList.class,
				AppTestSupport.openMenuTile(2)).setup();
		EquipmentList list = screen.get();
		((ViewGroup) ((ViewGroup) list.findViewById(R.id.tz_activity_equipmentList_indicator)).getChildAt(0))
				.getChildAt(2).performClick();
		list.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_button4).performClick();
		assertEquals(Arrays.asList("守护铠甲", "守卫之盾"), names(list, 2));

		// recreate() rebuilds the activity, and the grid must still show the tier and type chosen
		// before it.
		list = screen.recreate().get();
		assertEquals(Arrays.asList("守护铠甲", "守卫之盾"), names(list, 2));
		list.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_button1).performClick();
		// Button 1 gives back the same four names the tier showed before any type was chosen.
		assertEquals(Arrays.asList("屠龙刀", "守护铠甲", "疾风之靴", "守卫之盾"), names(list, 4));
	}

	/** With no nav JSON in either place: the screen opens without tabs and a type button does no harm. */
	@Test
	public void noNavJsonOpensWithoutTabs() throws Exception {
		Intent intent = AppTestSupport.openMenuTile(2);
		// openMenuTile runs before the delete. The delete must succeed, which proves the first
		// start had copied the file.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "general/nav_json.txt").delete());
		EquipmentList list = Robolectric.buildActivity(EquipmentList.class, intent).setup().get();
		assertEquals(0, list.pager.getAdapter().getCount());
		list.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_button2).performClick();
		// With no tabs, the button still sets the static type, here to "1", without needing a
		// page.
		assertEquals("1", EquipmentList.item_type);
	}

	/** The detail screen as its callers start it (they set the chosen item, send no extras). */
	private EquipmentList_Dalog_Activity openDetail(Intent intent) {
		EquipmentList_Dalog_Activity detail = Robolectric.buildActivity(EquipmentList_Dalog_Activity.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return detail;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row under the header: its caption, or null when hidden, and its grid's names. */
	private static String row(ListView rows, int position) {
		// Child 0 is the detail header, so the rows of interest start at child 1.
		View row = rows.getChildAt(position + 1);
		View caption = row.findViewById(R.id.tz_activity_equipment_list_fragment_list_dialog_listitem_des);
		GridView grid = (GridView) row.findViewById(R.id.tz_activity_equipment_list_fragment_list_dialog_listitem_gridView);
		// A hidden caption is concatenated as null, so a row with both parts hidden reads "null
		// []".
		return (caption.getVisibility() == View.VISIBLE ? text(row, caption.getId()) : null) + " "
				+ (grid.getVisibility() == View.VISIBLE ? texts(grid, R.id.tz_activity_equipment_list_fragment_dialog_grid_item_name1) : "[]");
	}

	/** Taps the item at that position in the grid of the row under the header. */
	private static void tapInRow(ListView rows, int position, int item) {
		GridView grid = (GridView) rows.getChildAt(position + 1)
				.findViewById(R.id.tz_activity_equipment_list_fragment_list_dialog_listitem_gridView);
		grid.performItemClick(grid.getChildAt(item), item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An item of the grid opens its detail; an item of its rows switches the detail to it. */
	@Test
	public void itemOpensDetailAndRowItemSwitchesToIt() throws Exception {
		EquipmentList list = openFromMenu();
		GridView grid = grid(list, 27);
		// Child 7 is 钢剑, the eighth name in the first page's order.
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		Intent intent = AppTestSupport.waitForStarted(list);
		assertEquals(EquipmentList_Dalog_Activity.class.getName(), intent.getComponent().getClassName());
		EquipmentList_Dalog_Activity detail = openDetail(intent);

		ListView rows = (ListView) detail.findViewById(R.id.tz_equipment_list_fragment_dialog_listView1);
		View top = rows.getChildAt(0);
		assertEquals("钢剑", text(top, R.id.tz_equipment_list_fragment_dialog_name));
		assertEquals("900", text(top, R.id.tz_equipment_list_fragment_dialog_price_textView2));
		assertEquals("装备等级：10", text(top, R.id.tz_equipment_list_fragment_dialog_mingrade));
		assertEquals("物理攻击(+40)\n\n暴击(+3%)", text(top, R.id.tz_equipment_list_fragment_dialog_effect).trim());
		assertEquals("攻击时有5%几率造成双倍伤害", text(top, R.id.tz_equipment_list_fragment_dialog_effect_two));
		// Row 0 lists what the item can be made into, and row 1 lists what it is made from.
		assertEquals("可合成： [精钢长剑]", row(rows, 0));
		assertEquals("合成材料： [铁剑, 皮手套]", row(rows, 1));

		tapInRow(rows, 0, 0);
		// Tapping an item in a row switches the same detail screen to that item in place; no new
		// screen is started.
		assertEquals("精钢长剑", text(rows.getChildAt(0), R.id.tz_equipment_list_fragment_dialog_name));
		assertEquals("可合成： [屠龙刀, 王者之剑]", row(rows, 0));
		assertEquals("合成材料： [钢剑, 铁护手]", row(rows, 1));

		detail.findViewById(R.id.tz_equipment_list_fragment_dialog_close_imageView1).performClick();
		assertTrue(detail.isFinishing());
	}

	/**
	 * Switching from an item that hides parts (no enchant, effect or materials) to one that has
	 * them shows those parts again.
	 */
	@Test
	public void switchShowsPartsTheLastItemHid() throws Exception {
		EquipmentList list = openFromMenu();
		GridView grid = grid(list, 27);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		EquipmentList_Dalog_Activity detail = openDetail(AppTestSupport.waitForStarted(list));
		ListView rows = (ListView) detail.findViewById(R.id.tz_equipment_list_fragment_dialog_listView1);
		// These header views are taken before the switch, so the checks at 750 and 751 pass only
		// if the detail updates the same header views.
		View effect = rows.getChildAt(0).findViewById(R.id.tz_equipment_list_fragment_dialog_effect);
		View effectTwo = rows.getChildAt(0).findViewById(R.id.tz_equipment_list_fragment_dialog_effect_two);
		assertEquals(View.GONE, effect.getVisibility());
		assertEquals(View.GONE, effectTwo.getVisibility());
		assertEquals("可合成： [钢剑]", row(rows, 0));
		// 铁剑 has no materials, so both the caption and the grid of row 1 are hidden.
		assertEquals("null []", row(rows, 1));

		// Row 0's first item is 钢剑, which has an effect and materials, so the parts hidden before
		// must show again.
		tapInRow(rows, 0, 0);
		assertEquals(View.VISIBLE, effect.getVisibility());
		assertEquals(View.VISIBLE, effectTwo.getVisibility());
		assertEquals("合成材料： [铁剑, 皮手套]", row(rows, 1));
	}
}
