/*
 * Robolectric tests drive the login screen through its views and check the results both on screen
 * and in the StandInServer's data. They cover signing in with a wrong and then a right password,
 * restoring that login at the next start, resetting a forgotten password with an emailed code,
 * closing the screen while a code is checked, and changing the password with the old one. The
 * helpers type into fields, click and then drain the main looper, and wait for dialogs or for the
 * screen to finish. setUp resets the server data and signs out, so no test sees the passwords,
 * codes or login left by another.
 */
package com.obvetor.login.controller;

import static com.obvetor.general.UserTestSupport.openUserCenter;
import static com.obvetor.general.UserTestSupport.tap;
import static com.obvetor.general.UserTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.UserTestSupport;
import com.obvetor.general.controller.SplashActivity;
import com.obvetor.login.R;
import com.obvetor.login.model.User;
import com.obvetor.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class Login_Activity_MainTest {
	/**
	 * Replaced in every setUp, so each test reads the data it changed itself.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		// reset() must follow start(), so a password or code changed by an earlier test is not
		// seen here; signOut() clears the User singleton's login.
		server = StandInServer.start();
		server.reset();
		UserTestSupport.signOut();
	}

	private JsonObject account() {
		// The first entry of user.accounts is the account the screen works on; tests read its
		// vcode and password to see what the server issued or stored.
		return server.data().getAsJsonObject("user").getAsJsonArray("accounts").get(0).getAsJsonObject();
	}

	/** The login screen as the user center's row opens it (num 0, or 12 signed in). */
	private Login_Activity_Main open(int row) {
		// The row tapped in the user center decides which form the screen opens with (login, 密保
		// recovery or 修改密码).
		return UserTestSupport.start(Login_Activity_Main.class,
				tap(openUserCenter(), row));
	}

	private static void type(Login_Activity_Main a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Idling the main looper after the click runs the posted work, such as a dialog or a layout
	 * switch, before the next assertion.
	 */
	private static void click(Login_Activity_Main a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A successful login closes the screen, so this polls isFinishing() through
	 * AppTestSupport.waitFor.
	 */
	private static void waitForFinish(final Login_Activity_Main a) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	private static void login(Login_Activity_Main a, String name, String password) {
		type(a, R.id.tz_login_edit_textView_name_edit, name);
		type(a, R.id.tz_login_edit_textView_pass_edit, password);
		click(a, R.id.tz_login_login_button);
	}

	/** A wrong password is refused; the right one signs in, is saved, and the next start restores it. */
	@Test
	public void loginRefusesWrongPasswordAndIsRestoredAtStart() throws Exception {
		Login_Activity_Main a = open(com.obvetor.xvrong.R.id.tz_about_login);
		// 654321 is not the account's password, so a dialog appears and User stays signed out.
		login(a, "玩家一号", "654321");
		assertEquals("用户名或密码错误", waitForDialog());
		assertFalse(User.getInstance().getIsLogin());

		login(a, "玩家一号", "123456");
		waitForFinish(a);
		assertTrue(User.getInstance().getIsLogin());
		assertEquals("10001", User.getInstance().getUser_id());

		// The in-memory login is cleared, but the saved one must survive for SplashActivity to
		// restore it.
		UserTestSupport.signOut(); // the process ends; the saved login stays
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putBoolean("autoupdate", false).commit(); // a start without the update checks
		AppTestSupport.setTopActivity(SplashActivity.class);
		AppTestSupport.waitForStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertTrue(User.getInstance().getIsLogin());
		assertEquals("10001", User.getInstance().getUser_id());
		assertEquals("玩家一号", ((TextView) openUserCenter()
				.findViewById(com.obvetor.xvrong.R.id.tz_about_lonin_cotent)).getText().toString());
	}

	/** 忘记密码 → the mailed code (a wrong one refused) → a new password, which then signs in. */
	@Test
	public void forgottenPasswordIsResetByEmailCode() throws Exception {
		Login_Activity_Main a = open(com.obvetor.xvrong.R.id.tz_about_login);
		click(a, R.id.tz_login_re_password_foot);
		type(a, R.id.tz_login_edit_textView_email_edit, "player1@mail.example");
		click(a, R.id.tz_login_login_button);
		assertEquals("验证码已发送到\tplayer1@mail.example\t请到邮箱中获取验证码", waitForDialog());
		// The code is generated by the server, so it is read from the account data instead of
		// being fixed in the test.
		String code = account().get("vcode").getAsString();

		// Picks a code that surely differs from the real one: for 111111 it types 222222,
		// otherwise 111111.
		type(a, R.id.tz_login_edit_textView_vcode_edit1, code.equals("111111") ? "222222" : "111111");
		click(a, R.id.tz_login_login_button2);
		assertEquals("验证码错误", waitForDialog());
		type(a, R.id.tz_login_edit_textView_vcode_edit1, code);
		click(a, R.id.tz_login_login_button2);
		// The new-password field exists only after the screen accepts the code and switches its
		// layout.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.findViewById(R.id.tz_login_edit_textView_pass_edit1) != null;
			}
		});
		// In the reset flow the old-password row stays hidden; in the 修改密码 test below it is
		// visible.
		assertEquals(View.GONE, a.findViewById(R.id.tz_login_edit_relativeLayout1).getVisibility());
		type(a, R.id.tz_login_edit_textView_pass_edit1, "newpass1");
		type(a, R.id.tz_login_edit_textView_pass_edit2, "newpass2");
		click(a, R.id.tz_login_login_button);
		assertEquals("两次输入的密码不一致，请重新输入", waitForDialog());
		type(a, R.id.tz_login_edit_textView_pass_edit2, "newpass1");
		click(a, R.id.tz_login_login_button);
		assertEquals("密码修改已成功，请牢记您的新密码", waitForDialog());
		assertEquals("newpass1", account().get("password").getAsString());

		// Going back returns to the login form, where the email is accepted as the name.
		click(a, R.id.tz_login_title_image_goback);
		login(a, "player1@mail.example", "newpass1");
		waitForFinish(a);
		assertTrue(User.getInstance().getIsLogin());
	}

	/** The screen closed while the code is being checked: its answer is dropped. */
	@Test
	public void codeCheckAnsweredAfterCloseIsDropped() throws Exception {
		// Built through an ActivityController rather than open(), so the test can destroy the
		// screen itself.
		ActivityController<Login_Activity_Main> c = Robolectric.buildActivity(Login_Activity_Main.class,
				tap(openUserCenter(), com.obvetor.xvrong.R.id.tz_about_login)).setup();
		Login_Activity_Main a = c.get();
		click(a, R.id.tz_login_re_password_foot);
		type(a, R.id.tz_login_edit_textView_email_edit, "player1@mail.example");
		click(a, R.id.tz_login_login_button);
		waitForDialog();
		type(a, R.id.tz_login_edit_textView_vcode_edit1, account().get("vcode").getAsString());
		// No looper idle here, so the code check is still in flight when the screen is destroyed.
		a.findViewById(R.id.tz_login_login_button2).performClick();
		c.pause().stop().destroy();
		// 40 rounds of 50 ms of looper time plus 20 ms of real sleep give the answer time to
		// arrive; the test passes if handling it after destroy throws nothing.
		for (int i = 0; i < 40; i++) { // the answer arrives
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Signed in, 修改密码 asks the old password (even with a code left from a reset); a wrong one is refused. */
	@Test
	public void passwordIsChangedWithTheOldOne() throws Exception {
		UserTestSupport.signIn();
		assertEquals("密保邮箱找回密码\n将找回的账号:玩家一号\n请输入绑定的邮箱", ((TextView) open(
				com.obvetor.xvrong.R.id.tz_about_user_mibao).findViewById(R.id.textView1)).getText().toString());
		// A code left over from a reset must not switch the change form into code mode.
		User.getInstance().setVcode("123456");
		Login_Activity_Main a = open(com.obvetor.xvrong.R.id.tz_about_user_safe);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tz_login_edit_relativeLayout1).getVisibility());

		// 1234567 is not the old password, so the change is refused before anything is stored.
		type(a, R.id.tz_login_edit_textView_oldpass_edit, "1234567");
		type(a, R.id.tz_login_edit_textView_pass_edit1, "abcdef12");
		type(a, R.id.tz_login_edit_textView_pass_edit2, "abcdef12");
		click(a, R.id.tz_login_login_button);
		assertEquals("原密码错误", waitForDialog());

		type(a, R.id.tz_login_edit_textView_oldpass_edit, "123456");
		click(a, R.id.tz_login_login_button);
		assertEquals("密码修改已成功，请牢记您的新密码", waitForDialog());
		assertEquals("abcdef12", account().get("password").getAsString());
	}
}
