/*
 * Runnable that fetches a URL through DownloadFile and hands the stream to
 * FileManager.saveInputStream under the given name, so both the network read and the write happen
 * on whichever thread runs it.
 */
package net.obvilor.tools;

import android.content.Context;

/**
 * 保存文件
 */
final class FileSaveTask implements Runnable {
	private final FileManager manager;
	private final String fileName;
	private final Context context;
	private final String fileUrl;

	FileSaveTask(FileManager fileManager, String fileName, Context context, String fileUrl) {
		this.manager = fileManager;
		this.fileName = fileName;
		this.context = context;
		this.fileUrl = fileUrl;
	}

	@Override
	public final void run() {
		this.manager.saveInputStream(this.fileName, DownloadFile.getInputStreamFromUrl(this.context, this.fileUrl));
	}
}
