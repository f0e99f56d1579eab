package com.pelmebex.telephony;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo2 {
	private static AppInfo2 instance;

	public static synchronized AppInfo2 getInstance() {
		if (instance == null)
			instance = new AppInfo2();
		return instance;
	}

	public boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
