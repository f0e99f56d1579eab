/*
 * Process-wide singleton that drives ad pushes for an app key. receivePushMessage resets the daily
 * counters and stores the key. If the first-push delay has passed, openweb is set and the cap
 * isn't reached, it requests app info; PushResultCallback then stores settings through saveConfig
 * and calls scheduleFirstPush. That method passes the delay in ms to PushHandler, and postPush
 * posts a DelayedPushTask after a given delay. State is shared through the mango preferences.
 */
package com.pelmebex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.config.SdkConfig;
import com.pelmebex.util.url.UrlConfig;
import com.pelmebex.util.http.HttpRequest;
import com.pelmebex.util.http.RequestManager;
import com.pelmebex.util.AdUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushScheduler  {


	/**
	 * The instance is created lazily on the first call.
	 */
	public static PushScheduler getInstance() {
		if (instance == null)
			instance = new PushScheduler();
		return instance;
	}
	
	private Handler handler = new PushHandler(this);
	private static PushScheduler instance;
	Context context;
	synchronized void scheduleFirstPush(Context context, AdInfo pushInfo) {
		int interval = AdUtil.getIntPref(context, "mango","fristtime", 60,"12345678");
		// fristtime is stored in seconds (default 60), so 60 becomes 60000 ms in arg1.
		interval = interval * 1000;
		handler.sendMessage(handler.obtainMessage(1, interval,
				0, pushInfo));
	}
	
	final synchronized void postPush(Context context, AdInfo pushInfo,
			long interval) {
		handler.postDelayed(new DelayedPushTask(context,
				pushInfo), interval);
	}

	
	public final void receivePushMessage(Context context,final String appKey) {
		 Calendar curcal = Calendar.getInstance();
        curcal.set(Calendar.HOUR_OF_DAY, 7);//小时  
        curcal.set(Calendar.MINUTE,0);//分钟  
        curcal.set(Calendar.SECOND, 0);//秒  
        // Today at 07:00:00, in seconds, serves as the day stamp. Dividing by 1000 drops the
        // milliseconds that set() leaves untouched, so every call on the same day yields the same
        // stamp.
        long currentTime = curcal.getTimeInMillis()/1000;
		long current_date = AdUtil.getLongPref(context, "mango","currentdata","12345678");
		if(currentTime!=current_date){//前一天
			AdUtil.putLongPref(context, "mango", "currentdata", currentTime,"12345678");//重置当前日期
			AdUtil.putIntPref(context, "mango", "already_tui_num", 0,"12345678");
			AdUtil.putBooleanPref(context, "mango", "openweb", true,"12345678");
		}
		curcal.clear();
		this.context = context;
		SdkConfig.screenSize=AdUtil.getScreenSize(context).getValue();

		AdUtil.putStringPref(context, "mango", "appkey", appKey,"12345678");
		AdUtil.putStringPref(context, "mango", "mangochannelid", null,"12345678");
		AdUtil.putStringPref(context, "mango", "mangoversion", null,"12345678");

		long tuitime = AdUtil.getLongPref(context, "mango", "tuitime","12345678");
		int frist_time = AdUtil.getIntPref(context, "mango", "fristtime", 60,"12345678");
		// tuitime is in ms and fristtime in seconds. For example, tuitime 1000000 with fristtime
		// 60 lets a request through only after 1060000 ms.
		if (System.currentTimeMillis() > tuitime + frist_time * 1000) {

			if (AdUtil.getBooleanPref(context, "mango", "openweb", true,"12345678")) {
				int already_push = AdUtil.getIntPref(context, "mango", "already_tui_num", 0,"12345678");
				int push_num = AdUtil.getIntPref(context, "mango", "tuinum", 2,"12345678");
				if (already_push < push_num) {
					if (AdUtil.getNetworkType(this.context) > 0) {

						// tuitime is stamped before the request, so even a failed request holds
						// off the next one for fristtime seconds. The value is rounded down to
						// whole seconds.
						AdUtil.putLongPref(
								this.context,
								"mango",
								"tuitime",
								(System.currentTimeMillis() / 1000) * 1000,"12345678");
						

						try {
							RequestManager requestManager = RequestManager.getInstance();
							HttpRequest request = new HttpRequest();
							request.setup(
									context,
									UrlConfig.getAppInfoUrl(),
									appKey,
									AdUtil.buildDeviceJson(context).toString());
							request.setCallback(new PushResultCallback(this,context));
							requestManager.execute(request);
						} catch (JSONException e) {
						}
					}
				}
			}
		}

		
		// This broadcast goes out on every call, whatever the checks above decided. Its action is
		// the package name, and it carries the app key as an extra.
		Intent intent = new Intent();
		intent.setAction(context.getPackageName());
		intent.putExtra("appkey", appKey);
		context.sendBroadcast(intent);
		AdUtil.putIntPref(context, "mango", "sdkistui", 0,"12345678");

		// firstuser defaults to true, and FirstUserCallback clears it only after a successful
		// reply, so the init request repeats on each call until one succeeds.
		boolean firstuser = AdUtil.getBooleanPref(context, "mango", "firstuser", true,"12345678");
		if (firstuser) {
			// 进行第一次上传sdkinit请求
			RequestManager requestManager = RequestManager.getInstance();
			String data = AdUtil.buildInitJson(context, appKey,
					"3.0A").toString();
			HttpRequest request = new HttpRequest();
			request.setup(this.context, UrlConfig.getInitUrl(), appKey,
					data);
			request.setCallback(new FirstUserCallback(context));
			requestManager.execute(request);
		}

	}
	
	/**
	 * Copies the server's push settings into mango prefs: pushnum into tuinum, firsttime into
	 * fristtime, pushinterval into interal, pushbackground into istui and pushfront into
	 * isfristopen. Each has a default when absent.
	 */
	public final synchronized void saveConfig(Context ctx,JSONObject result) {
		
		try {
			JSONArray pushsectiondate = result.optJSONArray("pushsectiondate");
			// If pushsectiondate is missing or has fewer than two entries, this throws and the
			// catch skips every later setting, leaving the old values in place.
			AdUtil.putStringPref(ctx, "mango", "starthour", pushsectiondate.get(0).toString(),"12345678");
			AdUtil.putStringPref(ctx, "mango",  "endhour",pushsectiondate.get(1).toString(),"12345678");
			AdUtil.putIntPref(ctx, "mango",  "tuinum",
					result.optInt("pushnum", 2),"12345678");
			AdUtil.putIntPref(ctx, "mango",  "fristtime",
					result.optInt("firsttime", 60),"12345678");
			AdUtil.putIntPref(ctx, "mango",  "interal",
					result.optInt("pushinterval", 60),"12345678");
			AdUtil.putIntPref(ctx, "mango",  "istui",
					result.optInt("pushbackground", 0),"12345678");
			AdUtil.putIntPref(ctx, "mango", "isfristopen",
					result.optInt("pushfront", 0),"12345678");
		} catch (Exception e) {
			
		} 
	}

}
