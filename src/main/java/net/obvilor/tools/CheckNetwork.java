/*
 * Reads the active network once. A missing ConnectivityManager is treated like no network. The
 * proxy case checks the system-wide default proxy host and applies only to mobile networks, so
 * Wi-Fi always gives 1.
 */
package net.obvilor.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：0 无网络，1 直连，12 经运营商代理（移动网络且设有默认代理）
 */
public class CheckNetwork {

	public static int isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && android.net.Proxy.getDefaultHost() != null)
			return 12;
		return 1;
	}
}
