/* Stand-in for the xcontrols push-ad SDK's service: binds nothing, does nothing. */
package com.xcontrols.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
