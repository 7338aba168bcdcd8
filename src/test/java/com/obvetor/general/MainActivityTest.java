/*
 * Drives the main menu screen under Robolectric by clicking grid tiles, the title-bar button and
 * an edge drag, then checking the intents, toasts or finishing state that follow. firstPage and
 * click are the shared steps, and click idles the main looper so posted work such as a toast has
 * run before a test reads it. Started intents are read with getNextStartedActivity, which returns
 * them in start order and removes each one it returns.
 */
package com.obvetor.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.general.controller.HeroCardsActivity;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start, resume and visible, so the grid is
		// laid out and getChildAt finds tile views.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private GridView firstPage() {
		return (GridView) main.findViewById(R.id.tuzhu_activity_main_menu_fragment_gridView);
	}

	private void click(GridView grid, int position) {
		// The id argument is the position as well, so a listener that reads either one gets the
		// same tile index.
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tiles show; a tile opens its screen; 英雄榜 is not open yet. */
	@Test
	public void tilesShowAndOpenTheirScreens() {
		GridView grid = firstPage();
		assertEquals(8, grid.getAdapter().getCount());
		TextView label = (TextView) grid.getChildAt(1)
				.findViewById(R.id.tz_main_activity_menu_gridView_item_text);
		assertEquals("英雄图鉴", label.getText().toString());

		click(grid, 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(HeroCardsActivity.class.getName(), started.getComponent().getClassName());

		// Tile 6 must start nothing. The read at 60 takes the next queued intent and would get
		// this tile's intent instead of the user center's.
		click(grid, 6);
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.tz_main_user_btn).performClick();
		assertEquals("com.obvetor.general.controller.AboutActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** After a rotation, the recreated menu page shows its tiles again. */
	@Test
	public void tilesShowAfterRecreation() {
		// recreate() destroys the built activity and builds it again as a configuration change
		// would, so the count checks the restored menu.
		main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, firstPage().getAdapter().getCount());
	}

	/** A drag from the left edge closes the screen. */
	@Test
	public void dragFromLeftEdgeFinishes() {
		View decor = main.getWindow().getDecorView();
		int width = decor.getWidth();
		long t = 0;
		// The press lands 2 px from the left edge. The moves then step 20 px every 16 ms; for a
		// width of 320 they run from 20 to 240, and the lift-up lands at 256.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
		for (int x = 20; x <= width * 8 / 10; x += 20) {
			t += 16;
			decor.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(0, t + 16, MotionEvent.ACTION_UP, width * 8 / 10, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
