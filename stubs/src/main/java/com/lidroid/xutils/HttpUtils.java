// Stand-in for xUtils' class HttpUtils, written from this app's callers.
//
// Every request goes through the JVM's proxy setting: when the System property http.proxyHost is
// set, the connection is opened through new Proxy(Proxy.Type.HTTP, host:http.proxyPort), and an
// https:// URL is rewritten to http:// (same host, port, path and query), so that it too goes
// through that proxy, as plain HTTP. That is how the app reaches the stand-in backend on
// 127.0.0.1. Without the property, connections are direct.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP on HttpURLConnection. sendSync runs on the caller's thread; send and download run on a
 * background thread and call their RequestCallBack on the main thread. A status outside 2xx is a
 * failure (HttpException). GET answers are kept for the time given to
 * configCurrentHttpCacheExpiry (none by default) and served again to a GET of the same URL.
 */
public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	private static final int BUFFER_SIZE = 8192;
	private static final int CACHE_ENTRIES = 100;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xUtils-http-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	});

	/** GET answers by URL, oldest first. */
	private static final Map<String, CachedBody> CACHE = new LinkedHashMap<String, CachedBody>();

	private final int timeout;
	/**
	 * Starts at 0, so nothing is cached until an expiry above 0 is set, whereas xUtils keeps GET
	 * answers 60 seconds by default.
	 */
	private long cacheExpiry;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	/** @param connTimeout connect and read timeout, in milliseconds */
	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/** How long, in milliseconds, the GET answers of the following requests are kept. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
		return this;
	}

	public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		CachedBody body = fetch(method, url, params, cacheExpiry, null);
		// The whole body is already in memory here, whereas xUtils' ResponseStream reads from the
		// open connection.
		return new ResponseStream(body.bytes, body.charset);
	}

	/** Sends the request on a background thread; the body text goes to callBack.onSuccess. */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final long expiry = cacheExpiry;
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					CachedBody body = fetch(method, url, params, expiry, progressTo(main, callBack));
					final String text = new String(body.bytes, Charset.forName(body.charset));
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(text));
						}
					});
				} catch (HttpException e) {
					postFailure(main, callBack, e);
				} catch (RuntimeException e) {
					postFailure(main, callBack, new HttpException(e.toString(), e));
				}
			}
		});
	}

	/**
	 * Fetches url with GET into the file target on a background thread, making its directory.
	 * The file is replaced only once the whole body has arrived. Every caller passes autoResume
	 * false, so it is not read: the file is always fetched afresh.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = downloadTo(url, new File(target), progressTo(main, callBack));
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (HttpException e) {
					postFailure(main, callBack, e);
				} catch (RuntimeException e) {
					postFailure(main, callBack, new HttpException(e.toString(), e));
				}
			}
		});
	}

	private File downloadTo(String url, File file, Progress progress) throws HttpException {
		if (url == null) {
			throw new HttpException("no URL");
		}
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new HttpException("cannot make directory " + dir);
		}
		File part = new File(file.getPath() + ".part");
		HttpURLConnection conn = null;
		try {
			conn = open(HttpMethod.GET, url, null);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				read(in, out, conn.getContentLengthLong(), progress);
			} finally {
				out.close();
				in.close();
			}
			if (file.exists() && !file.delete()) {
				throw new IOException("cannot replace " + file);
			}
			if (!part.renameTo(file)) {
				copy(part, file);
			}
			return file;
		} catch (IOException e) {
			throw new HttpException(describe(e, url), e);
		} catch (IllegalArgumentException e) {
			throw new HttpException(e.toString() + " (" + url + ")", e);
		} finally {
			part.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Sends the request and reads the whole body, or takes a GET answer still in the cache. */
	private CachedBody fetch(HttpMethod method, String url, RequestParams params, long expiry, Progress progress)
			throws HttpException {
		if (url == null) {
			throw new HttpException("no URL");
		}
		String full = method == HttpMethod.GET ? withQuery(url, params) : url;
		if (method == HttpMethod.GET) {
			CachedBody cached = cached(full);
			if (cached != null) {
				if (progress != null && cached.bytes.length > 0) {
					progress.update(cached.bytes.length, cached.bytes.length);
				}
				return cached;
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = open(method, full, params);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				read(in, out, conn.getContentLengthLong(), progress);
			} finally {
				in.close();
			}
			CachedBody body = new CachedBody(out.toByteArray(), charsetOf(conn.getContentType()),
					System.currentTimeMillis() + expiry);
			if (method == HttpMethod.GET && expiry > 0) {
				remember(full, body);
			}
			return body;
		} catch (IOException e) {
			throw new HttpException(describe(e, full), e);
		} catch (IllegalArgumentException e) {
			throw new HttpException(e.toString() + " (" + full + ")", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Opens the connection, sends the body of a POST and checks the status. */
	private HttpURLConnection open(HttpMethod method, String url, RequestParams params)
			throws IOException, HttpException {
		HttpURLConnection conn = openConnection(url, timeout);
		conn.setRequestMethod(method.name());
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		if (method == HttpMethod.POST) {
			RequestParams.Entity entity = (params != null ? params : new RequestParams()).getEntity();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", entity.getContentType());
			conn.setFixedLengthStreamingMode(entity.getContentLength());
			OutputStream out = conn.getOutputStream();
			InputStream in = entity.getContent();
			try {
				// No upload progress is reported here, whereas xUtils calls onLoading with
				// isUploading true while a POST body is sent.
				read(in, out, -1, null);
			} finally {
				in.close();
				out.close();
			}
		}
		int code = conn.getResponseCode();
		if (code < 200 || code > 299) {
			String message = conn.getResponseMessage();
			InputStream error = conn.getErrorStream();
			if (error != null) {
				error.close();
			}
			conn.disconnect();
			throw new HttpException("HTTP " + code + (message != null ? " " + message : "") + ": " + url);
		}
		return conn;
	}

	/**
	 * Opens a connection to url through the JVM's proxy setting (see the top of this file), with
	 * the given connect and read timeout. Characters a URL may not hold (non-ASCII, spaces) are
	 * percent-encoded as UTF-8 first. BitmapUtils fetches its images through this too.
	 */
	static HttpURLConnection openConnection(String url, int timeout) throws IOException {
		URL target = new URL(encodeUrl(url));
		String proxyHost = System.getProperty("http.proxyHost");
		HttpURLConnection conn;
		if (proxyHost != null && proxyHost.length() > 0) {
			if ("https".equalsIgnoreCase(target.getProtocol())) {
				target = new URL("http", target.getHost(), target.getPort(), target.getFile());
			}
			Integer proxyPort = Integer.getInteger("http.proxyPort");
			Proxy proxy = new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(proxyHost, proxyPort != null ? proxyPort.intValue() : 80));
			conn = (HttpURLConnection) target.openConnection(proxy);
		} else {
			conn = (HttpURLConnection) target.openConnection();
		}
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.trim().getBytes(Charset.forName("UTF-8"))) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^'
					|| c == '`' || c == '{' || c == '|' || c == '}') {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/** For a GET, the fields go into the query string, after any query the URL has. */
	private static String withQuery(String url, RequestParams params) throws HttpException {
		if (params == null) {
			return url;
		}
		if (params.hasFile()) {
			throw new HttpException("a File field cannot be sent with GET: " + url);
		}
		try {
			InputStream in = params.getEntity().getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			read(in, out, -1, null);
			String query = out.toString("UTF-8");
			if (query.length() == 0) {
				return url;
			}
			int hash = url.indexOf('#');
			String base = hash < 0 ? url : url.substring(0, hash);
			String fragment = hash < 0 ? "" : url.substring(hash);
			String join = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
			return base + join + query + fragment;
		} catch (IOException e) {
			throw new HttpException(describe(e, url), e);
		}
	}

	/**
	 * Copies in to out. With progress, reports the bytes so far against total: as they arrive
	 * when total is known, and once at the end (total = what was read) when it is not.
	 */
	static void read(InputStream in, OutputStream out, long total, Progress progress) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long current = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			if (progress != null && total > 0) {
				progress.update(total, current);
			}
		}
		if (progress != null && total <= 0 && current > 0) {
			progress.update(current, current);
		}
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				read(in, out, -1, null);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					String name = part.substring(8).replace("\"", "").trim();
					if (Charset.isSupported(name)) {
						return name;
					}
				}
			}
		}
		return "UTF-8";
	}

	private static String describe(IOException e, String url) {
		return e.getClass().getSimpleName() + (e.getMessage() != null ? ": " + e.getMessage() : "") + " (" + url + ")";
	}

	private static CachedBody cached(String url) {
		synchronized (CACHE) {
			CachedBody body = CACHE.get(url);
			if (body != null && body.expires <= System.currentTimeMillis()) {
				CACHE.remove(url);
				body = null;
			}
			return body;
		}
	}

	private static void remember(String url, CachedBody body) {
		synchronized (CACHE) {
			CACHE.remove(url);
			CACHE.put(url, body);
			Iterator<String> oldest = CACHE.keySet().iterator();
			while (CACHE.size() > CACHE_ENTRIES) {
				oldest.next();
				oldest.remove();
			}
		}
	}

	private static void postFailure(Handler main, final RequestCallBack<?> callBack, final HttpException e) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage() != null ? e.getMessage() : e.toString());
			}
		});
	}

	/** Progress that goes to callBack.onLoading on the main thread, at most once per percent. */
	private static Progress progressTo(final Handler main, final RequestCallBack<?> callBack) {
		return perPercent(new Progress() {
			@Override
			public void update(final long total, final long current) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, current, false);
					}
				});
			}
		});
	}

	/** Passes progress on to to at most once per percent; the last report always goes on. */
	static Progress perPercent(final Progress to) {
		return new Progress() {
			private long lastPercent = -1;

			@Override
			public void update(long total, long current) {
				// Reports are thinned by percent here, whereas xUtils' RequestCallBack thins
				// onLoading by time, by default once a second.
				long percent = current * 100 / total;
				if (percent == lastPercent && current < total) {
					return;
				}
				lastPercent = percent;
				to.update(total, current);
			}
		};
	}

	interface Progress {
		/** total is above 0. */
		void update(long total, long current);
	}

	private static final class CachedBody {
		final byte[] bytes;
		final String charset;
		final long expires;

		CachedBody(byte[] bytes, String charset, long expires) {
			this.bytes = bytes;
			this.charset = charset;
			this.expires = expires;
		}
	}
}
