/*
 * Receives DownloadThread's progress and outcome for one click and updates that click's dialog and
 * the CreditDetail download button. Because the dialog's max is 100, a progress of 50 fills half
 * the bar.
 */
package net.obvilor;

import android.app.ProgressDialog;

import net.obvilor.tools.DownloadThread;

final class DownloadProgressListener implements DownloadThread.AfterDownloader {
	final DownloadClickListener clickListener;
	private final ProgressDialog dialog;

	DownloadProgressListener(DownloadClickListener dClickListener, ProgressDialog progressDialog) {
		this.clickListener = dClickListener;
		this.dialog = progressDialog;
	}

	@Override
	public final void downloaderSuccess() {
		// On success the button is relabeled and disabled, so the same app cannot be downloaded
		// again from this screen.
		clickListener.detail.downLoadButton.setText("下载完成");
		clickListener.detail.downLoadButton.setEnabled(false);
		if(dialog != null)
			dialog.cancel();		
	}

	@Override
	public final void downloaderFailed() {
		if(dialog != null)
			dialog.cancel();
	}

	@Override
	public final void setProgressBar(int progress) {
		dialog.setProgress(progress);
	}
}
