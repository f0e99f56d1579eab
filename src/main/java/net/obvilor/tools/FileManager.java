/*
 * File helpers bound to a Context: the external storage and app cache paths, a filename-safe form
 * of a URL, and reading or writing whole files by path. saveInputStream reads the whole stream
 * into memory with DownloadFile.getBytes and writes it in one go. It closes the input only when
 * the write succeeds.
 */
package net.obvilor.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件缓存管理
 */
public class FileManager {
	private Context context;

	public FileManager(Context context) {
		this.context = context;
	}

	public String getSDDir() {
		// This path ends with a slash and getCacheDir's does not, so callers join names to the two
		// differently.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	public String getCacheDir() {
		return context.getCacheDir().getAbsolutePath();
	}

	public String formatPath(String url) {
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public boolean isExists(String fileName) {
		return new File(fileName).exists();
	}

	public InputStream loadInputStream(String fileName) {
		try {
			return new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file gives null after the stack trace is printed.
			return null;
		}
	}

	public void saveInputStream(String fileName, InputStream is) {
		if (is == null)
			return;
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			fos.write(DownloadFile.getBytes(is));
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
