/*
 * Checks Hero_Shi_Lian, a screen of raid radio buttons with a row of difficulties, where each
 * choice loads a guide page from StandInServer's trial data. The tests wait for page titles and
 * dialogs through YongshengMengActivityTest helpers. They remove entries from guides.trial.pages
 * to make a page load fail, which brings up a reload dialog, and put the entry back before
 * pressing reload. The second test grows the raid list to check that a long list still switches,
 * and that leaving the screen while a page fails is handled.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** 英雄试炼, opened as the web code yxsl does. */
@RunWith(RobolectricTestRunner.class)
public class Hero_Shi_LianTest {

	@Before
	public void setUp() {
		// Both tests remove pages or add raids in the server data, so the data is reset before
		// each one.
		StandInServer.start().reset();
	}

	@Test
	public void raidTabsAndDifficultiesLoadTheirPages() throws Exception {
		Hero_Shi_Lian a = Robolectric.buildActivity(Hero_Shi_Lian.class,
				new Intent(RuntimeEnvironment.getApplication(), Hero_Shi_Lian.class)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		// The first raid's first difficulty loads on open; only then are the raid buttons awaited,
		// since they fill in separately.
		YongshengMengActivityTest.waitForPage(web, "烈焰试炼 · 普通");
		final RadioGroup raids = (RadioGroup) a.findViewById(R.id.prophecy_radioGroup);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return raids.getChildCount() == 2;
			}
		});

		// View 22 picks a different difficulty within the current raid, so the title changes while
		// the raid part stays 烈焰试炼.
		a.findViewById(22).performClick();
		YongshengMengActivityTest.waitForPage(web, "烈焰试炼 · 噩梦");

		// another raid whose page fails: 重新加载 loads that raid's first difficulty
		JsonObject pages = StandInServer.start().data().getAsJsonObject("guides").getAsJsonObject("trial")
				.getAsJsonObject("pages");
		// Page 24104 is taken away before view 31 is clicked so that the switch fails; it is put
		// back before the dialog's positive button, so the reload succeeds and lands on the new
		// raid's first difficulty.
		String normal = pages.remove("24104").getAsString();
		a.findViewById(31).performClick();
		AlertDialog dialog = YongshengMengActivityTest.waitForDialog();
		pages.addProperty("24104", normal);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		YongshengMengActivityTest.waitForPage(web, "寒冰试炼 · 普通");
		a.findViewById(23).performClick();
		YongshengMengActivityTest.waitForPage(web, "寒冰试炼 · 地狱");

		// a later failure asks again
		ShadowAlertDialog.reset();
		pages.remove("24105");
		a.findViewById(21).performClick();
		YongshengMengActivityTest.waitForDialog();
		assertEquals(4, ((LinearLayout) a.findViewById(R.id.prophecy_tupianGroup)).getChildCount());
	}

	@Test
	public void sevenRaidsAndLeavingWhileAPageFails() throws Exception {
		JsonObject trial = StandInServer.start().data().getAsJsonObject("guides").getAsJsonObject("trial");
		JsonArray raids = trial.getAsJsonArray("raids");
		// i runs from 2 to 6 and i % 2 alternates between the two original raids (0, 1, 0, 1, 0),
		// so the list grows from 2 to 7 entries.
		for (int i = 2; i < 7; i++) {
			raids.add(raids.get(i % 2));
		}
		Hero_Shi_Lian a = Robolectric.buildActivity(Hero_Shi_Lian.class,
				new Intent(RuntimeEnvironment.getApplication(), Hero_Shi_Lian.class)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		YongshengMengActivityTest.waitForPage(web, "烈焰试炼 · 普通");
		final RadioGroup group = (RadioGroup) a.findViewById(R.id.prophecy_radioGroup);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return group.getChildCount() == 7;
			}
		});
		a.findViewById(35).performClick();
		YongshengMengActivityTest.waitForPage(web, "寒冰试炼 · 普通");
		// View 35's child with id 5 is its label, which takes the highlight colour once that raid
		// is the chosen one.
		assertEquals(0xFFF5AF05, ((TextView) a.findViewById(35).findViewById(5)).getCurrentTextColor());

		// With 24105 gone, clicking view 21 makes a page fail, and the helper checks the case
		// where the activity is left while that failure is handled.
		trial.getAsJsonObject("pages").remove("24105");
		a.findViewById(21).performClick();
		YongshengMengActivityTest.failWhileLeaving(a, a.handler);
	}
}
