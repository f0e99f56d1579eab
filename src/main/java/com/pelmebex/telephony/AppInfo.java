/*
 * Lazily created singleton whose isInstalled asks the PackageManager for a package's info and
 * treats NameNotFoundException as not installed.
 */
package com.pelmebex.telephony;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
	private static AppInfo instance;

	public static synchronized AppInfo getInstance() {
		if (instance == null)
			instance = new AppInfo();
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
