package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.general.adapter.MyHeroSkillAdapter;
import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.general.model.api.hero.cards_skill;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HeroDetailsMainActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start().reset();
		// The list's static search title is emptied so that an earlier test's text does not filter
		// the 全部 tab and its 12 heroes.
		HeroCardsActivity.title_like = "";
		AppTestSupport.firstStart();
		AppTestSupport.newProcessDb();
	}

	/** The main menu's 英雄图鉴 tile, then the hero at that place of the 全部 tab. */
	public static HeroDetailsMainActivity openFromHeroList(int position) throws Exception {
		HeroCardsActivity list = HeroCardsActivityTest.openFromMenu();
		GridView grid = HeroCardsActivityTest.grid(list, 12);
		// The position doubles as the item id. For example, 0 opens 疾风剑客, hero id 1.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent intent = AppTestSupport.waitForStarted(list);
		assertEquals(HeroDetailsMainActivity.class.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	static HeroDetailsMainActivity open(Intent intent) {
		HeroDetailsMainActivity details = Robolectric.buildActivity(HeroDetailsMainActivity.class, intent).setup().get();
		// Runs what setup() left posted, such as the section loads, before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return details;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(text(list.getChildAt(i), id));
		}
		return texts;
	}

	private static void waitForText(final View root, final int id, final String text) throws Exception {
		// Polls because some text arrives later than setup, such as the comment count.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(root, id));
			}
		});
	}

	/** The hero's fields from the DB, its skills, recommended equipment, runes, teams and comment count; the source opens its page. */
	@Test
	public void detailsShowTheHeroAndItsSections() throws Exception {
		HeroDetailsMainActivity details = openFromHeroList(0);
		assertEquals("疾风剑客", text(details.getWindow().getDecorView(), R.id.tz_activity_hero_details_main_title));
		View page = details.findViewById(R.id.hero_main_svid);
		assertEquals("疾风剑客", text(page, R.id.tz_activity_hero_details_name));
		// The class icon is checked by the resource it was created from.
		assertEquals(R.drawable.card_title_icon22, shadowOf(((ImageView) page
				.findViewById(R.id.tz_activity_hero_details_top_class)).getDrawable()).getCreatedFromResId());
		assertEquals(4f, ((RatingBar) page.findViewById(R.id.tz_activity_hero_details_ratingBar1)).getRating(), 0f);
		assertEquals("简介:身法迅捷的剑客，擅长连续突进，在团战中切入后排。", text(page, R.id.tz_activity_hero_details_des));
		assertEquals("商城购买\n新手七日登录奖励", text(page, R.id.tz_activity_hero_details_ds2));

		ListView skills = (ListView) page.findViewById(R.id.hero_skill_lv);
		assertEquals(Arrays.asList("疾风斩", "旋风步", "剑气护体", "万剑归宗"),
				texts(skills, R.id.tz_activity_hero_details_listitem_title));
		// The fourth skill is the ultimate, and its row says 大招.
		assertEquals("大招", text(skills.getChildAt(3), R.id.tz_activity_hero_details_listitem_skill_des));
		assertEquals(View.VISIBLE, page.findViewById(R.id.kills_order_tv).getVisibility());
		assertEquals(Arrays.asList("前期出装", "后期神装"),
				texts((ListView) page.findViewById(R.id.hero_equip_gv), R.id.equip_list_item_des_tv));
		assertEquals(4, ((GridView) page.findViewById(R.id.hero_fuwen_gv)).getChildCount());
		assertEquals(Arrays.asList("突进收割队", "铁桶阵"),
				texts((ListView) page.findViewById(R.id.hero_mingke_lv), R.id.hero_mingke_lv_name));
		// The comment count arrives after the other sections, so the test waits for the server's
		// 18.
		waitForText(page, R.id.hero_dtalis_comment_count, "18");

		// Tapping the source text opens the web screen with the hero's card page as its url.
		page.findViewById(R.id.tz_activity_hero_details_ds2).performClick();
		Intent web = shadowOf(details).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://vg.cardsite.example/cards/1.html", web.getStringExtra("url"));

		details.findViewById(R.id.tz_activity_hero_details_main_goback).performClick();
		assertTrue(details.isFinishing());
	}

	/** From a web link: the id comes as a String; a hero without skills, equipment or runes hides those sections. */
	@Test
	public void idAsStringAndEmptySectionsHidden() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroDetailsMainActivity.class);
		// The id comes as the String "2", the form a web link gives, rather than an int. Hero 2 is
		// 狂战士.
		intent.putExtra("id", "2");
		intent.putExtra("isfrist", "yes");
		View page = open(intent).findViewById(R.id.hero_main_svid);
		assertEquals("狂战士", text(page, R.id.tz_activity_hero_details_name));
		// Hero 2 has no skills, equipment or runes, so those three sections are GONE while its one
		// team still shows.
		assertEquals(View.GONE, page.findViewById(R.id.tz_activity_hero_details_skill_ll).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.tz_activity_hero_details_equip_ll).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.tz_activity_hero_details_fuwen_ll).getVisibility());
		assertEquals(Arrays.asList("突进收割队"),
				texts((ListView) page.findViewById(R.id.hero_mingke_lv), R.id.hero_mingke_lv_name));
	}

	/** A skill's video icon plays its video in the details screen's container; a tap closes it. */
	@Test
	public void skillVideoPlaysInTheContainer() throws Exception {
		HeroDetailsMainActivity details = openFromHeroList(0);
		ListView skills = (ListView) details.findViewById(R.id.hero_skill_lv);
		// Skill row 1 has no video and hides its icon; row 3, the ultimate, has one.
		assertEquals(View.GONE, skills.getChildAt(1).findViewById(R.id.tz_activity_hero_details_skill_video_iv).getVisibility());
		skills.getChildAt(3).findViewById(R.id.tz_activity_hero_details_skill_video_iv).performClick();

		View container = details.findViewById(R.id.details_video_rl);
		assertEquals(View.VISIBLE, container.getVisibility());
		// details_video_rl is a static container, and its first child is the VideoView playing the
		// skill's path.
		VideoView video = (VideoView) HeroDetailsMainActivity.details_video_rl.getChildAt(0);
		assertEquals("http://media.example/skills/1_4.mp4", shadowOf(video).getVideoPath());
		// A loading dialog shows while the video starts.
		assertEquals("视频加载中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_loadingmsg))
				.getText().toString());

		container.performClick();
		// A second of looper time lets the close run. The container must then be GONE with no
		// child left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(0, HeroDetailsMainActivity.details_video_rl.getChildCount());

		// a playback error is handled here: its toast, and the player closes
		skills.getChildAt(3).findViewById(R.id.tz_activity_hero_details_skill_video_iv).performClick();
		video = (VideoView) HeroDetailsMainActivity.details_video_rl.getChildAt(0);
		// The error listener is called directly with no player. Returning true means the screen
		// handled the error itself.
		assertTrue(shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		assertEquals("视频播放错误", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, container.getVisibility());
	}

	/** An ultimate's row, made from the row of a normal skill without an icon, shows its icon frame. */
	@Test
	public void ultimateRowShowsItsIconFrame() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroDetailsMainActivity.class);
		intent.putExtra("id", 1);
		ListView skills = (ListView) open(intent).findViewById(R.id.hero_skill_lv);
		MyHeroSkillAdapter adapter = (MyHeroSkillAdapter) skills.getAdapter();
		((cards_skill) adapter.getItem(1)).setIcon("");
		View row = adapter.getView(1, null, skills);
		assertEquals(View.GONE, row.findViewById(R.id.kills_card_icon_fl).getVisibility());
		// Reusing that row for item 3, the ultimate, must turn the frame back on rather than leave
		// it GONE.
		assertEquals(View.VISIBLE, adapter.getView(3, row, skills).findViewById(R.id.kills_card_icon_fl).getVisibility());
	}

	private static ActivityController<HeroDetailsMainActivity> build(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroDetailsMainActivity.class);
		intent.putExtra("id", id);
		ActivityController<HeroDetailsMainActivity> screen = Robolectric.buildActivity(HeroDetailsMainActivity.class, intent).setup();
		// Idles after setup so the hero has loaded before any tab is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static void tab(HeroDetailsMainActivity details, int index) {
		((ViewGroup) ((ViewGroup) details.findViewById(R.id.tz_activity_hero_details_main_indicator)).getChildAt(0))
				.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** After a rotation: the tabs are made again for the same hero (details, strategy). */
	@Test
	public void rotationKeepsTheHero() throws Exception {
		ActivityController<HeroDetailsMainActivity> screen = build(1);
		// Tab 3 is left selected before recreate(), so the rebuilt screen starts away from the
		// details tab.
		tab(screen.get(), 3);
		final HeroDetailsMainActivity details = screen.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		tab(details, 0);
		assertEquals("疾风剑客", text(details.findViewById(R.id.hero_main_svid), R.id.tz_activity_hero_details_name));
		tab(details, 1);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View pull = details.findViewById(R.id.HeroDetailsStrategyActivity_listView);
				ListView list = pull == null ? null : ((PullToRefreshListView) pull).getRefreshableView();
				// Hero 1's strategy list must reach 10 entries, not counting the pull list's
				// header and footer views.
				return list != null && list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10;
			}
		});
	}

	/** An item of a recommended group opens the equipment detail; 更多 opens the group's guide page. */
	@Test
	public void recommendedItemOpensEquipmentDetail() throws Exception {
		HeroDetailsMainActivity details = openFromHeroList(0);
		ListView groups = (ListView) details.findViewById(R.id.hero_equip_gv);
		// Group 1 is 后期神装, and its first item is 王者之剑.
		GridView items = (GridView) groups.getChildAt(1).findViewById(R.id.equipment_tuijian_listitem_gridview);
		assertEquals("王者之剑", text(items.getChildAt(0), R.id.tz_activity_equipment_list_fragment_dialog_grid_item_name1));
		items.performItemClick(items.getChildAt(0), 0, 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EquipmentList_Dalog_Activity.class.getName(), intent.getComponent().getClassName());
		// The chosen item's id, 22, is left in the static EquipmentListFragment.Items_Id before
		// the detail screen opens.
		assertEquals(22, EquipmentListFragment.Items_Id);
		EquipmentList_Dalog_Activity detail = Robolectric.buildActivity(EquipmentList_Dalog_Activity.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) detail.findViewById(R.id.tz_equipment_list_fragment_dialog_listView1);
		// The detail screen's first row is that same item.
		assertEquals("王者之剑", text(rows.getChildAt(0), R.id.tz_equipment_list_fragment_dialog_name));

		// Group 0 hides 更多, while group 1's 更多 opens the web screen titled with the group's name.
		assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.equip_list_item_gengduo).getVisibility());
		groups.getChildAt(1).findViewById(R.id.equip_list_item_gengduo).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("装备推荐: 后期神装", web.getStringExtra("title"));
		assertEquals("http://vg.cardsite.example/news/equip_1.html", web.getStringExtra("url"));
	}
}
