/* Stand-in for the emulator engine's screen: checks and saves the ROM folder and shows what it runs; no engine. */
package com.alroria.emulator;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class MainActivity extends Activity {
	FileExplorer fileExplorer;
	TextView screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = new TextView(this);
		setContentView(screen);
		fileExplorer = new FileExplorer(this);
		runMAME4droid();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return id == 8 ? fileExplorer.create() : null;
	}

	public void runMAME4droid() {
		String path = getPrefsHelper().getPath();
		if (path == null)
			showDialog(8);
		else
			screen.setText("运行 " + path);
	}

	public MainActivity getMainHelper() {
		return this;
	}

	public MainActivity getPrefsHelper() {
		return this;
	}

	public boolean checkPath(String path) {
		return new File(path).isDirectory();
	}

	public String getPath() {
		return getSharedPreferences("emulator", 0).getString("path", null);
	}

	public void setPath(String path) {
		getSharedPreferences("emulator", 0).edit().putString("path", path).commit();
	}
}
