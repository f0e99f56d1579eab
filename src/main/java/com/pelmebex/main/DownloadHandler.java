/*
 * Turns JsBridge download messages into UI. A progress message updates a notification keyed by the
 * download's id, and the finish message opens the saved APK in the package installer.
 */
package com.pelmebex.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pelmebex.ad.DownloadInfo;
import com.pelmebex.notification.NotificationHelper;

import java.io.File;

final class DownloadHandler extends Handler {
	final JsBridge bridge;

	DownloadHandler(JsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 2000: download progress, 2001: download finished
		if (msg.what == 2000) {
			DownloadInfo status = (DownloadInfo) msg.obj;
			Intent intent = new Intent();
			// arg1 is JsBridge's percent from 0 to 99, so the text shows 1 to 100; for example,
			// rate 49 reads 50%. Reusing status.getId() each time replaces the same notification
			// instead of stacking new ones.
			NotificationHelper.getInstance(bridge.activity.context)
					.showNotification(
							status.getId(),
							status.getTitle(),
							status.getTitle(),
							"正在下载，已下载 " + (1 + msg.arg1) + "%",
							intent, status.getIcon());
		} else if (msg.what == 2001) {
			DownloadInfo status = (DownloadInfo) msg.obj;
			// This path must be built exactly as in JsBridge.download, storage dir plus
			// toSafeFileName(url), or the installer is pointed at a file that doesn't exist.
			Uri uri = Uri.fromFile(new File(String.valueOf(bridge.utils
					.getStorageDir(bridge.activity.context, "/mango/apk/"))
					+ bridge.utils.toSafeFileName(status.getUrl())));
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			bridge.activity.startActivity(intent);
		}
	}
}
