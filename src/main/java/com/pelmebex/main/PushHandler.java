/*
 * Main-thread handler for PushScheduler. A what=1 message with an ad in obj and a delay in arg1
 * becomes scheduler.postPush; other message codes are ignored.
 */
package com.pelmebex.main;

import android.os.Handler;
import android.os.Message;

import com.pelmebex.ad.AdInfo;

final class PushHandler extends Handler {
	private final PushScheduler scheduler;

	PushHandler(PushScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1)
			scheduler.postPush(scheduler.context, (AdInfo) msg.obj, msg.arg1);
	}
}
