/*
 * Test helpers that play the host's part in starting the app under Robolectric and drive its
 * asynchronous work. Background tasks deliver results by posting to the main looper, which
 * Robolectric runs only when told to. Every wait therefore goes through waitFor, which idles the
 * looper in 50 ms steps until a condition holds. firstStart chains setTopActivity, waitForStarted
 * and waitForStartChecks. The other helpers rebuild the BaseData singleton, tap a menu tile, or
 * point HTTP traffic at a closed port.
 */
package com.obvetor.general;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.obvetor.general.controller.SplashActivity;
import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * What the host does for the app under Robolectric, and waiting for its background work.
 */
public class AppTestSupport {

	/**
	 * The host's part: Robolectric's ActivityManager has no running tasks, and SplashActivity
	 * opens the main screen only while it is the top one.
	 */
	public static void setTopActivity(Class<? extends Activity> activity) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, activity);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces any earlier task list, so this activity is the only one running.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/**
	 * Runs the main looper (where background tasks post their results) until the condition
	 * holds, for at most 20 seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, so a condition that never holds fails after about 20 s
		// with an AssertionError.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// idleFor advances the looper's clock by 50 ms and runs whatever is due; the sleep
			// lets real background threads progress between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/**
	 * The app's first start, run to its end: SplashActivity copies nav.json and cards.sqlite into
	 * files/, runs the update checks and opens the main screen.
	 */
	public static void firstStart() throws Exception {
		setTopActivity(SplashActivity.class);
		// The splash's start intent is waited for but not used here.
		waitForStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// After this, the started-activity queue is drained so that later tests see only their own
		// intents.
		waitForStartChecks();
		// the checks open the main screen again when they end
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Waits until the start's update checks have run to their end (the served DB version is
	 * saved), so that none of their callbacks reaches a later test.
	 */
	public static void waitForStartChecks() throws Exception {
		// start() also returns the server, whose data holds the DB version it serves; a served "3"
		// ends the wait once database_Version reads "3".
		final String version = StandInServer.start().data().getAsJsonObject("db").get("version").getAsString();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return version.equals(SharePrefUtil.getString(RuntimeEnvironment.getApplication(),
						"database_Version", ""));
			}
		});
	}

	/**
	 * Each test is a new start of the app, but the JVM keeps BaseData's singleton, whose files
	 * dir is that of the first test: make it anew, as a new process would.
	 */
	public static void newProcessDb() throws Exception {
		// Reflection on the private static field named instance; renaming that field makes this
		// throw NoSuchFieldException.
		Field instance = BaseData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// init binds the fresh instance to the current test's application and its files dir.
		BaseData.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/** Taps a tile of the main screen's first menu page and returns the intent it starts. */
	public static Intent openMenuTile(int position) throws Exception {
		// A fresh MainActivity is built on every call. getChildAt indexes laid-out children, so
		// the tile must be on screen after setup.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.tuzhu_activity_main_menu_fragment_gridView);
		// The position also serves as the item id.
		menu.performItemClick(menu.getChildAt(position), position, position);
		return waitForStarted(main);
	}

	/**
	 * As when the network is down: the app's requests go to a closed port until
	 * StandInServer.start() points them at the stand-in again.
	 */
	public static void networkDown() throws IOException {
		// Port 0 asks the OS for a free port. Closing it right away leaves a loopback port that
		// refuses connections.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// Only the proxy port changes; the proxy host is left as it was.
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
	}

	/** Waits until the activity starts another one, and returns its intent. */
	public static Intent waitForStarted(final Activity activity) throws Exception {
		// A one-element array lets the anonymous Callable hand its result back.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity consumes the intent it returns, so each started activity
				// is returned only once.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}
}
