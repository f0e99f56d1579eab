/* Stand-in for the xcontrols push-ad SDK: keeps what it is given; no ad traffic. */
package com.xcontrols.widget;

import android.content.Context;

public class PushADManager {
	static String appId, channel, activity, service, receiver;

	public static void init(Context context, String id, String channelId) {
		appId = id;
		channel = channelId;
	}

	public static void setCustomActivity(String name) {
		activity = name;
	}

	public static void setCustomService(String name) {
		service = name;
	}

	public static void setCustomReceiver(String name) {
		receiver = name;
	}

	public static void getPushAD(Context context) {
	}
}
