/*
 * Exposes download to page JavaScript, registered as "android" by MangoWebViewActivity. Each call
 * starts a thread that streams the URL into the app's apk storage folder. It reports through
 * DownloadHandler: 2000 with the percent while below 100, then 2001 once both streams are closed.
 */
package com.pelmebex.main;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.pelmebex.ad.DownloadInfo;
import com.pelmebex.util.AdUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class JsBridge {
	final MangoWebViewActivity activity;
	public Handler handler;
	AdUtil utils;

	public JsBridge(MangoWebViewActivity activity) {
		this.activity = activity;
		this.handler = new DownloadHandler(this);
		this.utils = AdUtil.getInstance();

	}

	// 页面调用：下载应用，进度 2000，完成 2001
	@JavascriptInterface
	public void download(final String url, final String title) {
		// The URL's hashCode becomes the notification id, so repeated downloads of one URL share a
		// single notification.
		final DownloadInfo info = new DownloadInfo(url.hashCode(), title, url, android.R.drawable.stat_sys_download);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int size = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(utils.getStorageDir(activity.context, "/mango/apk/") + utils.toSafeFileName(url));
					byte[] buffer = new byte[1024];
					int done = 0, rate = -1;
					for (int len; (len = is.read(buffer)) != -1;) {
						fos.write(buffer, 0, len);
						done += len;
						// done*100L keeps the math in long so large files can't overflow int. A
						// message goes out only when the whole percent rises; for example, size
						// 2048 and done 1024 give 50. If the length is unknown (size -1), no
						// progress is sent.
						if (size > 0 && done * 100L / size > rate) {
							rate = (int) (done * 100L / size);
							// 100 is never sent as progress; the 2001 message stands for
							// completion.
							if (rate < 100)
								handler.sendMessage(handler.obtainMessage(2000, rate, 0, info));
						}
					}
					fos.close();
					is.close();
					handler.sendMessage(handler.obtainMessage(2001, info));
				} catch (Exception e) {
					// A failure is only printed, so no 2001 is sent and the installer never opens.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
