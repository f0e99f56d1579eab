/*
 * Main-thread handler that turns progress, completion and failure messages from a DownloadThread
 * into notification updates and listener calls. It reads the thread's app, tools, context and
 * afterDownloader fields and keys every notification by the app id.
 */
package net.obvilor.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {
	final DownloadThread downloadThread;

	DownloadHandler(DownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public final void handleMessage(Message msg) {
		// What 1 is a progress tick; the shown percentage is rate plus one, so a rate of 49 reads
		// 50%.
		if (msg.what == 1) {
			Intent intent = new Intent();
			this.downloadThread.tools.setNotification(this.downloadThread.app.getAppId(), this.downloadThread.app.getIconUrl(),
					this.downloadThread.app.getAppName(), "正在下载，已下载 "
							+ (1 + this.downloadThread.rate) + "%",
					intent, 1);
			return;
		}else if (msg.what == 2) {
			// What 2 carries the downloaded file path in obj and opens the package installer on
			// it.
			Uri uri = Uri.fromFile(new File((String) msg.obj));
			Intent installIntent = new Intent("android.intent.action.VIEW",
					uri);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			this.downloadThread.context.startActivity(installIntent);
			this.downloadThread.tools.clearNotification(this.downloadThread.app.getAppId());
			// Clearing before re-posting replaces the progress notification with one whose tap
			// launches the same installer intent.
			this.downloadThread.tools.setNotification(this.downloadThread.app.getAppId(),
					this.downloadThread.app.getIconUrl(),
					this.downloadThread.app.getAppName(), "下载完成，点击安装", installIntent, 2);
			if (this.downloadThread.afterDownloader != null)
				this.downloadThread.afterDownloader.downloaderSuccess();
		} else if (msg.what == 3) {
			// What 3 is failure: the notification is removed and only the failure callback runs;
			// other codes do nothing.
			this.downloadThread.tools.clearNotification(this.downloadThread.app.getAppId());
			if (this.downloadThread.afterDownloader != null)
				this.downloadThread.afterDownloader.downloaderFailed();
		}
	}
}
