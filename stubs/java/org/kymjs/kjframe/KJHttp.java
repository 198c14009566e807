/*
 * Stand-in for KJFrame's KJHttp (org.kymjs.kjframe): a form POST (UTF-8, URL-encoded k=v&...) with the params'
 * headers, made with java.net.HttpURLConnection (so the JVM's proxy setting applies) on a worker thread; the
 * callback runs on the main looper. No cache.
 */
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class KJHttp {

	/** Runs the requests on worker threads. */
	private static final Executor executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "KJHttp");
		t.setDaemon(true);
		return t;
	});
	private static final int TIMEOUT = 15000;
	private static final AtomicInteger inFlight = new AtomicInteger();

	/** Requests sent whose callback is not yet posted (a test waits for them). */
	public static int inFlight() {
		return inFlight.get();
	}

	/**
	 * The config is stored here and by setConfig but never read by post, so its settings have no
	 * effect in this stub. KJFrame's own KJHttp works from its HttpConfig.
	 */
	private HttpConfig config;

	public KJHttp() {
		this(new HttpConfig());
	}

	public KJHttp(HttpConfig config) {
		this.config = config;
	}

	public void setConfig(HttpConfig config) {
		this.config = config;
	}

	public void post(final String url, final HttpParams params, final HttpCallBack callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		inFlight.incrementAndGet();
		executor.execute(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder body = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					for (Map.Entry<String, String> p : params.getUrlParams().entrySet()) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(p.getValue(), "UTF-8"));
					}
				}
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				}
				final int code = conn.getResponseCode();
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				final byte[] data = in == null ? new byte[0] : readAll(in);
				final Map<String, String> headers = new HashMap<String, String>();
				for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
					if (h.getKey() != null && !h.getValue().isEmpty()) {
						headers.put(h.getKey(), h.getValue().get(0));
					}
				}
				conn.disconnect();
				if (code >= 200 && code < 300) {
					main.post(() -> callback.onSuccess(headers, data));
				} else {
					final String msg = code + " " + new String(data, StandardCharsets.UTF_8);
					main.post(() -> callback.onFailure(code, msg));
				}
			} catch (final IOException | RuntimeException e) {
				main.post(() -> callback.onFailure(-1, e.toString()));
			} finally {
				inFlight.decrementAndGet();
			}
		});
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
