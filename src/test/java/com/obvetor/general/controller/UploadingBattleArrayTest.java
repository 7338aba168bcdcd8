/*
 * Tests the lineup upload flow. UploadingBattleArray loads its data from the server, then passes
 * the chosen dungeon and the entered damage to SumbitBattleArray, which posts the lineup. start()
 * builds the first screen and waits until the highest-damage label is filled, because that text
 * arrives in the background. The test checks that empty input is refused at both steps, that
 * intent extras carry the values forward, and that the server stores exactly one lineup with the
 * damage as a number.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 提交团队阵容, opened as the web code tjtdzr does. */
@RunWith(RobolectricTestRunner.class)
public class UploadingBattleArrayTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		// The reset empties the stored lineups, and the single-entry check below depends on it.
		server.reset();
	}

	private UploadingBattleArray start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadingBattleArray.class);
		final UploadingBattleArray a = Robolectric.buildActivity(UploadingBattleArray.class, intent).setup().get();
		// The label stays empty until the screen's load finishes, so waiting for non-empty text
		// avoids asserting on a half-loaded screen.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(R.id.upload_wan)).getText().length() > 0;
			}
		});
		return a;
	}

	@Test
	public void anEmptyDamageIsRefusedAndAFullLineupIsStored() throws Exception {
		final UploadingBattleArray a = start();
		final TextView wan = (TextView) a.findViewById(R.id.upload_wan);
		// Spinner item 0's record shows first; choosing item 1 reloads the label in the
		// background, so the test waits for the new value instead of reading it at once.
		assertEquals("当前最高伤害：350万", wan.getText().toString());
		((Spinner) a.findViewById(R.id.upload_spinner)).setSelection(1);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wan.getText().toString().equals("当前最高伤害：280万");
			}
		});

		a.findViewById(R.id.upload_next).performClick();
		// Without damage, the next step is refused with a toast and no activity is started.
		assertEquals("清填写伤害", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		((EditText) a.findViewById(R.id.upload_hunt_num)).setText("500");
		a.findViewById(R.id.upload_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The damage travels as the string extra hunt_num, and the dungeon of spinner item 1
		// travels as huben.
		assertEquals("500", next.getStringExtra("hunt_num"));
		assertEquals("冰封王座", next.getStringExtra("huben"));

		// Built by hand from the captured intent, because the click only recorded it.
		final SumbitBattleArray submit = Robolectric.buildActivity(SumbitBattleArray.class, next).setup().get();
		submit.findViewById(R.id.sumbit_battle_submit).performClick();
		assertEquals("请填写阵容", ShadowToast.getTextOfLatestToast());
		((EditText) submit.findViewById(R.id.sumbit_battle_zhenrong)).setText("铁壁守卫,烈焰法师,神射猎手");
		submit.findViewById(R.id.sumbit_battle_submit).performClick();
		// The post runs in the background, and the activity finishing marks it as done.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return submit.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonArray lineups = server.data().getAsJsonObject("guides").getAsJsonArray("lineups");
		assertEquals(1, lineups.size());
		JsonObject stored = lineups.get(0).getAsJsonObject();
		assertEquals("冰封王座", stored.get("huben").getAsString());
		// The server holds hunt_num as the number 500 even though the extra was the string "500";
		// huben and zhenrong pass through unchanged.
		assertEquals(500, stored.get("hunt_num").getAsInt());
		assertEquals("铁壁守卫,烈焰法师,神射猎手", stored.get("zhenrong").getAsString());
	}
}
