/*
 * Starts a download for the app shown in a CreditDetail screen. It shows a horizontal progress
 * dialog, builds the target folder under FileManager's directory, and hands the app, key and a
 * DownloadProgressListener to a new DownloadThread.
 */
package net.obvilor;

import android.app.ProgressDialog;
import android.view.View;

import net.obvilor.tools.DownloadThread;
import net.obvilor.tools.FileManager;
import net.obvilor.tools.NotificationManagerTool;

final class DownloadClickListener implements View.OnClickListener {
	final CreditDetail detail;
	
	DownloadClickListener(CreditDetail creditDetail) {
		this.detail = creditDetail;
	}

	@Override
	public final void onClick(View v) {
		ProgressDialog dialog = new ProgressDialog(detail);      
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
		dialog.setTitle("正在下载");
		// The user cannot dismiss the dialog; DownloadProgressListener cancels it when the
		// download ends.
		dialog.setCancelable(false);	
		dialog.setMax(100);	 
		dialog.show();
		FileManager manager = new FileManager(detail);
		String path = manager.getSDDir() + "obvilor/";
		NotificationManagerTool toastTool = NotificationManagerTool.getInitialize(detail);
		(new DownloadThread(detail, detail.app, path, toastTool, detail.appKey, new DownloadProgressListener(this, dialog))).start();
	}
  }
