/*
 * Copies the broadcast's appkey extra onto a MangoService intent and starts the service. A missing
 * extra passes null, and the service then keeps the key it already had.
 */
package com.pelmebex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 receivePushMessage 的广播后启动 MangoService
 */
public class MangoReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, MangoService.class);
		service.putExtra("appkey", intent.getStringExtra("appkey"));
		context.startService(service);
	}
}
