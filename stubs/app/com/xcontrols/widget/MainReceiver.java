/* Stand-in for the xcontrols push-ad SDK's receiver: ignores what it gets. */
package com.xcontrols.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
