/*
 * Shows a scrollable text page loaded from an app asset, choosing guide.txt or help.txt by the
 * isGuide extra that LoginActivity.showHelpPage sets on every launch.
 */
package com.alroria.mslug2;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class help extends Activity {

    private Boolean isGuide = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		// Requires the extras bundle; starting this activity without it throws here.
		isGuide = getIntent().getExtras().getBoolean("isGuide");
		
		try {
			TextView helpTv = (TextView)findViewById(R.id.help_txt);
			
			String fname = isGuide ? "guide.txt" : "help.txt";
			InputStream is = getAssets().open(fname);
			// The buffer is sized from available() and filled in a single read, then decoded as
			// UTF-8.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String helpTxt= new String(buffer,"UTF-8");
			helpTv.setText(helpTxt);
			//设置可以拖动
			helpTv.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		} catch (IOException e) {
			// A missing or unreadable asset stops the activity with an exception instead of
			// showing empty text.
			throw new RuntimeException(e);
		}
	}

}
