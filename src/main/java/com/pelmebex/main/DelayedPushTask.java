/*
 * Runnable that PushScheduler posts with a delay to show one ad notification under the daily cap.
 * It compares today's push count with the allowed number (default 2), and shows the ad only if the
 * count is below that number and an ad was given.
 */
package com.pelmebex.main;

import android.content.Context;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.notification.NotificationHelper;
import com.pelmebex.util.AdUtil;

final class DelayedPushTask implements Runnable {
	private final Context context;
	private final AdInfo pushInfo;

	DelayedPushTask(Context context,
			AdInfo pushInfo) {
		this.context = context;
		this.pushInfo = pushInfo;
	}

	@Override
	public final void run() {

		int already_push = AdUtil.getIntPref(context, "mango", "already_tui_num",0,"12345678");
		int push_num = AdUtil.getIntPref(context, "mango", "tuinum",2,"12345678");
		if (already_push < push_num && pushInfo != null) {
			String appKey = AdUtil.getStringPref(context, "mango", "appkey","","12345678");
			NotificationHelper.getInstance(context).showAdNotification(
					pushInfo, appKey);
			// Setting openweb to false stops receivePushMessage from requesting again until the
			// activity or the daily reset sets it back to true. For example, with tuinum 2 the
			// runs at counts 0 and 1 show an ad, and the third run is skipped.
			AdUtil.putBooleanPref(context, "mango", "openweb", false,"12345678");
			AdUtil.putIntPref(context, "mango", "already_tui_num",
					already_push+1,"12345678");// 更新已经推送的广告次数
		}
	}
}
