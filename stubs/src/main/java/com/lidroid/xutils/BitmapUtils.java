// Stand-in for xUtils' class BitmapUtils, written from this app's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows images from URLs on views. display is called on the main thread: it puts the default
 * loading image on the view, fetches the image on a background thread (through the same proxy
 * rule as HttpUtils), decodes it scaled down to the largest size, and sets it on the view on the
 * main thread (an ImageView's image, another view's background), or hands it to the given
 * callback. Decoded images are kept in memory by URL. A view that was given another URL in the
 * meantime (a recycled list row) is left alone.
 */
public class BitmapUtils {

	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xUtils-bitmap-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	/**
	 * Decoded images are kept only in this in-memory cache keyed by URL, so they are fetched again
	 * once the process ends; xUtils' BitmapUtils also keeps a disk cache by default.
	 */
	private final LruCache<String, Bitmap> memoryCache;
	/** The URL each view shows last; read and written on the main thread only. */
	private final Map<View, String> wanted = new WeakHashMap<View, String>();
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		int bytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memoryCache = new LruCache<String, Bitmap>(bytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
		display(container, uri, config, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
			BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
		final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new BitmapLoadCallBack<T>() {
			@Override
			public void onLoadCompleted(T view, String url, Bitmap bitmap, BitmapDisplayConfig c,
					BitmapLoadFrom from) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap(bitmap);
				} else {
					view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
				}
			}

			@Override
			public void onLoadFailed(T view, String url, Drawable drawable) {
				show(view, drawable);
			}
		};
		wanted.put(container, uri);
		if (uri == null || uri.length() == 0) {
			cb.onLoadFailed(container, uri, drawable(loadFailedImage));
			return;
		}
		Bitmap cached = memoryCache.get(uri);
		if (cached != null) {
			cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (loadingImage != 0) {
			show(container, drawable(loadingImage));
		}
		cb.onLoadStarted(container, uri, config);
		final Handler main = new Handler(Looper.getMainLooper());
		final Bitmap.Config decodeConfig = config.getBitmapConfig() != null ? config.getBitmapConfig() : bitmapConfig;
		final BitmapSize maxSize = config.getBitmapMaxSize() != null ? config.getBitmapMaxSize()
				: BitmapCommonUtils.getScreenSize(context);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] bytes = fetch(uri, HttpUtils.perPercent(new HttpUtils.Progress() {
						@Override
						public void update(final long total, final long current) {
							main.post(new Runnable() {
								@Override
								public void run() {
									if (isWanted(container, uri)) {
										cb.onLoading(container, uri, config, total, current);
									}
								}
							});
						}
					}));
					bitmap = decode(bytes, decodeConfig, maxSize);
				} catch (IOException e) {
					bitmap = null;
				} catch (RuntimeException e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							memoryCache.put(uri, result);
						}
						if (!isWanted(container, uri)) {
							return;
						}
						if (result != null) {
							cb.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
						} else {
							cb.onLoadFailed(container, uri, drawable(loadFailedImage));
						}
					}
				});
			}
		});
	}

	private boolean isWanted(View container, String uri) {
		return uri.equals(wanted.get(container));
	}

	private Drawable drawable(int resId) {
		return resId != 0 ? context.getResources().getDrawable(resId, context.getTheme()) : null;
	}

	private static void show(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	private static byte[] fetch(String uri, HttpUtils.Progress progress) throws IOException {
		HttpURLConnection conn = HttpUtils.openConnection(uri, TIMEOUT);
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code + ": " + uri);
			}
			long total = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				HttpUtils.read(in, out, total, progress);
			} finally {
				in.close();
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes bytes, halving the size until it fits within maxSize; null if they are no image. */
	private static Bitmap decode(byte[] bytes, Bitmap.Config config, BitmapSize maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		int sample = 1;
		if (maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
			while (options.outWidth / sample > maxSize.getWidth() || options.outHeight / sample > maxSize.getHeight()) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}
}
