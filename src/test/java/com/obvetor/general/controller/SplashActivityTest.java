/*
 * Robolectric tests for the start-up work of SplashActivity: copying bundled assets into the files
 * folder, asking the server for the app version, and applying nav and database updates before
 * handing over to MainActivity. Each test edits the "app", "nav" or "db" section of server.data()
 * before start() builds the splash, steering one start-up path into the no-update,
 * optional-update, forced-update and two database-update branches. Results are seen through the
 * started intent, the SharedPreferences values written once an update is applied, and the files
 * themselves. Most tests end by calling AppTestSupport.waitForStartChecks.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.MainActivity;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.reset();
		AppTestSupport.setTopActivity(SplashActivity.class);
	}

	private JsonObject data(String part) {
		// Gson returns the member object itself, so edits made through it change the data the
		// server holds.
		return server.data().getAsJsonObject(part);
	}

	private SplashActivity start() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private void waitForPref(final String key, final String value) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The empty default never equals a real version, so the wait ends only once the
				// key has been written.
				return value.equals(SharePrefUtil.getString(RuntimeEnvironment.getApplication(), key, ""));
			}
		});
	}

	/** A first start copies both assets, the version is answered with no update, and the main screen opens. */
	@Test
	public void firstStartCopiesAssetsAndOpensMain() throws Exception {
		SplashActivity splash = start();

		// Checked before any wait, so both copies already happened during setup.
		assertTrue(new File(splash.getFilesDir(), "cards.sqlite").length() > 0);
		assertTrue(new File(splash.getFilesDir(), "general/nav_json.txt").length() > 0);
		Intent next = AppTestSupport.waitForStarted(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The qq value from the version answer is kept under VERSION_QQ.
		assertEquals(data("app").get("qq").getAsString(),
				SharePrefUtil.getString(splash, "VERSION_QQ", ""));
		AppTestSupport.waitForStartChecks();
	}

	/** A newer version gives the dialog; 立刻升级 downloads the APK with progress and hands it to the installer. */
	@Test
	public void newerVersionDownloadsApkAndInstalls() throws Exception {
		// Version "1.2" counts as newer than the app's own, which brings up the update dialog.
		data("app").addProperty("version", "1.2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final SplashActivity splash = start();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提醒", shadowOf(dialog).getTitle().toString());
		// A non-forced update shows the neutral button as well.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = AppTestSupport.waitForStarted(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file on disk is as long as apk_size, so the whole download was written.
		assertEquals(data("app").get("apk_size").getAsLong(), apk.length());
		// Progress reaches 100 when the download completes.
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.tz_splash_progressBar)).getProgress());
		AppTestSupport.waitForStartChecks();
	}

	private AlertDialog waitForDialog() throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A forced update: Back on the dialog leaves the app instead of opening the main screen. */
	@Test
	public void forcedUpdateBackLeaves() throws Exception {
		data("app").addProperty("version", "1.2");
		// With force set to 1, the dialog leaves no way on into the app.
		data("app").addProperty("force", 1);
		SplashActivity splash = start();
		waitForDialog().onBackPressed();
		// Idle runs the work the back press posted before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	/** A task started through executeProxy while the network is up shows no 网络不可用 prompt. */
	@Test
	public void executeProxyWithNetworkPromptsNothing() throws Exception {
		SplashActivity splash = start();
		// An inner MyHttpTask of this splash whose background step does nothing, so only the
		// network check in executeProxy is exercised.
		splash.new MyHttpTask<Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}
		}.executeProxy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AppTestSupport.waitForStartChecks();
	}

	/** A higher nav_version downloads the new nav JSON in place of the old one. */
	@Test
	public void higherNavVersionReplacesNavJson() throws Exception {
		SplashActivity splash = start();
		// The nav_Version preference matches the server's nav version only after the new nav JSON
		// has been saved.
		waitForPref("nav_Version", data("nav").get("version").getAsString());
		String nav = new String(Files.readAllBytes(
				new File(splash.getFilesDir(), "general/nav_json.txt").toPath()), "UTF-8");
		// Text from the downloaded nav JSON proves the file was rewritten.
		assertTrue(nav.contains("刺客"));
		AppTestSupport.waitForStartChecks();
	}

	/** A DB update of type 1: the downloaded SQL statements run on cards.sqlite. */
	@Test
	public void dbUpdateType1RunsSql() throws Exception {
		SplashActivity splash = start();
		// database_Version is written once the update has been applied.
		waitForPref("database_Version", data("db").get("version").getAsString());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				new File(splash.getFilesDir(), "cards.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The default type-1 SQL leaves one row in the db_update table.
		assertEquals(1, db.rawQuery("select * from db_update", null).getCount());
		db.close();
	}

	/** A DB update of type 2: the downloaded database replaces cards.sqlite. */
	@Test
	public void dbUpdateType2ReplacesFile() throws Exception {
		data("db").addProperty("type", 2);
		File cards = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cards.sqlite");
		// A database with an old_marker table sits at cards.sqlite before start, so its
		// replacement can be detected.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(cards, null);
		old.execSQL("create table old_marker (id integer)");
		old.close();

		start();
		waitForPref("database_Version", data("db").get("version").getAsString());
		// After the update, the file matches src/main/assets/cards.sqlite byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/cards.sqlite").toPath()),
				Files.readAllBytes(cards.toPath()));
		// ISO-8859-1 maps each byte to one char, so a text search over the binary file finds the
		// table name wherever it is stored.
		assertFalse(new String(Files.readAllBytes(cards.toPath()), "ISO-8859-1").contains("old_marker"));
	}
}
