/*
 * Runs as a JUnit test. It starts StandInServer, marks SplashActivity as the top task so that it
 * proceeds, builds it, and waits for the intent it starts, which is then used to build
 * MainActivity. show dumps each screen as a line of text and a PNG. The test ends only after the
 * start's update checks finish, so no callback outlives it.
 */
package com.obvetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.general.MainActivity;
import com.obvetor.general.controller.SplashActivity;
import com.obvetor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app under Robolectric, its host here, with the
 * stand-in backend, follows SplashActivity to MainActivity, prints what each screen shows and
 * saves a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		// Set before the splash is built so that its top-task check finds itself.
		AppTestSupport.setTopActivity(SplashActivity.class);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show("splash", splash);
		Intent next = AppTestSupport.waitForStarted(splash);
		// MainActivity is built from the splash's intent so that it receives the same extras.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		show("main", main);
		AppTestSupport.waitForStartChecks();
	}

	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + text);
		// The size comes from the layout done by setup, and NATIVE graphics mode lets draw render
		// real pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Each run overwrites the same file, for example target/screens/main.png.
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void collectText(View view, StringBuilder text) {
		// Hidden or gone subtrees are skipped whole, so text in a GONE view is not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only nonempty text is appended, in tree order, each piece as " [text]".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}
}
