/*
 * Drives the game dialog under Robolectric without root. It must list exactly one game, named with
 * the app's own name string. A tap must answer with a toast instead of starting anything, and the
 * close icon must finish the dialog.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.xvrong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameDialogActivityTest {

	/** The dialog lists the game; without root a tap only says root is needed; 关闭 closes it. */
	@Test
	public void listsTheGameAndNeedsRoot() {
		GameDialogActivity dialog = Robolectric.buildActivity(GameDialogActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GameDialogActivity.class)).setup().get();
		ListView games = (ListView) dialog.findViewById(R.id.tz_activity_game_dialog_activity_listView1);
		// There is only one row. The name check below reads child 0, which exists because setup()
		// has already laid the list out.
		assertEquals(1, games.getAdapter().getCount());
		TextView name = (TextView) games.getChildAt(0).findViewById(R.id.list_item_popupwindow_name);
		assertEquals(dialog.getString(R.string.app_name), name.getText().toString());

		games.performItemClick(games.getChildAt(0), 0, 0);
		assertEquals("游戏加速功能需要启用root权限", ShadowToast.getTextOfLatestToast());
		// Both queues stay empty, so the tap without root starts neither a service nor another
		// screen.
		assertNull(shadowOf(dialog).getNextStartedService());
		assertNull(shadowOf(dialog).getNextStartedActivity());

		dialog.findViewById(R.id.tz_activity_game_dialog_activity_close_imageView1).performClick();
		assertTrue(dialog.isFinishing());
	}
}
