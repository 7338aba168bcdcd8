/*
 * Tests ShowWebImageActivity, the viewer for a picture link, which is reached from a
 * WebviewActivity page or started directly with an image extra. setUp resets the server, makes URL
 * content behave as on Android and copies navigation data. The first test loads a picture, saves
 * it to a captured media-store stream and closes the viewer with a tap. The second test feeds
 * content that is not an image and checks that saving is refused. The content handler factory can
 * be set only once per JVM, so a system property guards it across class loaders.
 */
package com.obvetor.general.customer.imageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.general.controller.InformationStrategyActivityTest;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.controller.WebviewActivityTest;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ShowWebImageActivityTest {
	/**
	 * The host's part: on Android, URL.getContent() gives the body's stream for any type; the
	 * JDK turns image types into AWT image producers. Make the JVM answer as Android does (once
	 * per JVM: a test of another graphics mode runs in another class loader).
	 */
	static synchronized void androidUrlContent() {
		// setContentHandlerFactory throws an Error when called a second time in one JVM. A system
		// property, which all class loaders share, records that the call was made; the
		// synchronized lock covers only this class loader.
		if (System.getProperty("androidUrlContent") == null) {
			URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
				@Override
				public ContentHandler createContentHandler(String mimetype) {
					return new ContentHandler() {
						@Override
						public Object getContent(URLConnection connection) throws IOException {
							// Every MIME type yields the raw stream, so getContent returns an
							// InputStream for image types as well as for others.
							return connection.getInputStream();
						}
					};
				}
			});
			System.setProperty("androidUrlContent", "true");
		}
	}

	@Before
	public void setUp() throws Exception {
		StandInServer.start().reset();
		androidUrlContent();
		InformationStrategyActivityTest.copyNav();
	}

	/** An image link of a page opens the viewer; the picture shows, 保存图片 reports its Uri, a tap closes. */
	@Test
	public void imageShowsSavesAndCloses() throws Exception {
		WebviewActivity page = WebviewActivityTest.open("活动", WebviewActivityTest.ARTICLE);
		WebView view = WebviewActivityTest.webView(page);
		// Calling the page's WebViewClient directly with an image link stands for the user tapping
		// it; the client is expected to start the viewer.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://images.example/news/winter.png");
		Intent intent = shadowOf(page).getNextStartedActivity();
		final ShowWebImageActivity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
		final ZoomableImageView image = (ZoomableImageView) viewer.findViewById(R.id.show_webimage_imageview);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// the gallery is empty, so the picture becomes its number 1; its bytes are caught here
		// (the gallery's own file cannot be closed on this JVM without module access)
		Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Writes to that Uri go into jpeg, so its size shows whether the picture was written.
		shadowOf(viewer.getContentResolver()).registerOutputStream(saved, jpeg);
		viewer.findViewById(R.id.button).performClick();
		// The toast is 图片 followed by the Uri string, which shows the save became item 1.
		assertEquals("图片" + saved, ShadowToast.getTextOfLatestToast());
		assertTrue(jpeg.size() > 0);

		long t = SystemClock.uptimeMillis();
		// Taps the image centre, down and up 50 ms apart, then runs 500 ms of looper time so that
		// any delayed tap handling runs before isFinishing is checked.
		float x = image.getWidth() / 2f;
		float y = image.getHeight() / 2f;
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(viewer.isFinishing());
	}

	/** A link whose content is no picture: 保存图片 says the picture did not load. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void contentThatIsNoPicture() throws Exception {
		// the task's work runs at once, so what it throws reaches here
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class);
		// This link answers with content that does not decode to a picture.
		intent.putExtra("image", "http://api.example/api/articleHotwords");
		ShowWebImageActivity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
		// Idling runs the main-thread part of the task, whose work has already run on the test
		// thread.
		shadowOf(Looper.getMainLooper()).idle();
		viewer.findViewById(R.id.button).performClick();
		// With no picture loaded, the save button shows 图片未加载成功 instead of writing.
		assertEquals("图片未加载成功", ShadowToast.getTextOfLatestToast());
	}
}
