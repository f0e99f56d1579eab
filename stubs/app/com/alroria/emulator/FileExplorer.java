/* Stand-in for the emulator engine's folder picker: builds dialog 8, whose choose button is a FileSelectListener. */
package com.alroria.emulator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;

import java.io.File;

public class FileExplorer {
	public File path = Environment.getExternalStorageDirectory();
	final MainActivity mm;

	public FileExplorer(MainActivity mainActivity) {
		mm = mainActivity;
	}

	public Dialog create() {
		return new AlertDialog.Builder(mm).setTitle(path.getAbsolutePath())
				.setPositiveButton("选择", new FileSelectListener(this)).create();
	}
}
