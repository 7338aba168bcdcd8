package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvetor.general.AppTestSupport;
import com.obvetor.general.MainActivity;
import com.obvetor.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		StandInServer.start().reset();
		AppTestSupport.setTopActivity(SplashActivity.class);
	}

	/** S1: a first start copies both assets and opens the main screen. */
	@Test
	public void firstStartCopiesAssetsAndOpensMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		assertTrue(new File(splash.getFilesDir(), "cards.sqlite").length() > 0);
		assertTrue(new File(splash.getFilesDir(), "general/nav_json.txt").length() > 0);
		Intent next = AppTestSupport.waitForStarted(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
