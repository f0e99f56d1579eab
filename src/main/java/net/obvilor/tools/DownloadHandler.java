package net.obvilor.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {
	final DownloadThread downloadThread;

	DownloadHandler(DownloadThread paramDownloadThread) {
		this.downloadThread = paramDownloadThread;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			Intent localIntent3 = new Intent();
			this.downloadThread.tools.setNotification(this.downloadThread.app.getAppId(), this.downloadThread.app.getIconUrl(),
					this.downloadThread.app.getAppName(), "正在下载，已下载 "
							+ (1 + this.downloadThread.rate) + "%",
					localIntent3, 1);
			return;
		}else if (paramMessage.what == 2) {
			Uri localUri = Uri.fromFile(new File((String) paramMessage.obj));
			Intent localIntent2 = new Intent("android.intent.action.VIEW",
					localUri);
			localIntent2.setDataAndType(localUri, "application/vnd.android.package-archive");
			localIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			this.downloadThread.context.startActivity(localIntent2);
			this.downloadThread.tools.clearNotification(this.downloadThread.app.getAppId());
			this.downloadThread.tools.setNotification(this.downloadThread.app.getAppId(),
					this.downloadThread.app.getIconUrl(),
					this.downloadThread.app.getAppName(), "下载完成，点击安装", localIntent2, 2);
			if (this.downloadThread.afterDownloader != null)
				this.downloadThread.afterDownloader.downloaderSuccess();
		} else if (paramMessage.what == 3) {
			this.downloadThread.tools.clearNotification(this.downloadThread.app.getAppId());
			if (this.downloadThread.afterDownloader != null)
				this.downloadThread.afterDownloader.downloaderFailed();
		}
	}
}
