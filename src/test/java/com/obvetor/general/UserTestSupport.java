/*
 * Shared steps for the user-center tests. They reset or write the User singleton and the saved
 * login, reach AboutActivity through MainActivity's title-bar button, and tap views there and
 * start whatever the taps ask for. waitForDialog reads the login module's dialog text and then
 * dismisses it. signOut or signIn must run before openUserCenter, because the user center reads
 * the login state when it is built.
 */
package com.obvetor.general;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obvetor.general.controller.AboutActivity;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** The way into the user screens: the user center opened from the main screen, with or without a saved login. */
public class UserTestSupport {

	/** No one signed in (the User singleton outlives a test). */
	public static void signOut() {
		User u = User.getInstance();
		u.setIsLogin(false);
		u.setUser_id(null);
		u.setName(null);
		u.setEmail(null);
		u.setVcode(null);
		u.setPassword(null);
		// This static counter is kept across tests as well, so it is reset together with the user.
		MainActivity.messageCount = "0";
	}

	/** Signs in the data file's first account as a saved login would. */
	public static void signIn() throws Exception {
		User u = User.getInstance();
		u.setUser_id("10001");
		// The name and email are stored URL-encoded as UTF-8. AboutActivityTest still expects the
		// plain name on screen.
		u.setName(URLEncoder.encode("玩家一号", "utf-8"));
		u.setEmail(URLEncoder.encode("player1@mail.example", "utf-8"));
		u.setPassword("123456");
		u.setRemember(1);
		u.setIsLogin(true);
		// The user is also written through PreferencesService, so a screen that reads the saved
		// login finds this account.
		new PreferencesService(RuntimeEnvironment.getApplication()).save(u);
	}

	/** MainActivity's title-bar button, then the user center it starts. */
	public static AboutActivity openUserCenter() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(com.obvetor.xvrong.R.id.tz_main_user_btn).performClick();
		// Going through the main screen's button means the user center gets the same intent that
		// MainActivity builds, not one made by the test.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
	}

	/** Taps a view of the user center and returns the intent it starts. */
	public static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// The looper is idled before the read so that a start posted by the click is already
		// queued.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the activity an intent names, as the system would. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the login module's dialog and returns its text. */
	public static String waitForDialog() throws Exception {
		// A one-element array lets the anonymous Callable hand the text back, because it can only
		// capture final locals.
		final String[] text = new String[1];
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				if (d == null || !d.isShowing()) {
					return false;
				}
				text[0] = ((TextView) d.findViewById(com.obvetor.login.R.id.tz_login_dialog_cotent))
						.getText().toString();
				// Dismissing the dialog means a later wait fails the isShowing check on this
				// dialog and only succeeds on a new one.
				d.dismiss();
				return true;
			}
		});
		return text[0];
	}
}
