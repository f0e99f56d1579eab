/*
 * Lazily created singleton that runs each HttpRequest on a new thread. The body is sent as a UTF-8
 * POST with 10-second connect and read timeouts, and the outcome is posted to the callback through
 * a handler bound to the main looper.
 */
package com.pelmebex.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.obvilor.tools.DownloadFile;

/**
 * 在后台线程提交请求，结果回到主线程
 */
public final class RequestManager {
	private static RequestManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized RequestManager getInstance() {
		if (instance == null)
			instance = new RequestManager();
		return instance;
	}

	public final void execute(final HttpRequest request) {
		new Thread() {
			@Override
			public void run() {
				boolean success = false;
				String result = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (request.appKey != null)
						conn.setRequestProperty("appkey", request.appKey);
					OutputStream os = conn.getOutputStream();
					os.write(request.data.getBytes("UTF-8"));
					os.close();
					// Only status 200 counts as success. Other statuses still read the error body,
					// so the callback can see it.
					success = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
					InputStream is = success ? conn.getInputStream() : conn.getErrorStream();
					// When the connection provides no stream, the body is empty text rather than
					// null.
					result = is == null ? "" : new String(DownloadFile.getBytes(is), "UTF-8");
				} catch (Exception e) {
					// When the exception happens before the body is read, result stays null.
					success = false;
				}
				// Copied into final locals so the inner Runnable can capture them.
				final boolean issuccess = success;
				final String body = result;
				// Without a callback the outcome is dropped. With one, the callback runs on the
				// main thread, never on this worker thread.
				if (request.callback != null)
					handler.post(new Runnable() {
						@Override
						public void run() {
							request.callback.onResult(issuccess, body);
						}
					});
			}
		}.start();
	}
}
