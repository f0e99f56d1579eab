/*
 * Handles the app-info reply that PushScheduler.receivePushMessage requests. It saves the push
 * settings, builds the ad list, and picks one random ad only when isfristopen is 0 and the ad's
 * package isn't installed. The chosen ad, or null, then goes to scheduleFirstPush. A failed
 * request, or a reply that can't be parsed, ends without scheduling.
 */
package com.pelmebex.main;

import android.content.Context;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.telephony.AppInfo;
import com.pelmebex.util.AdUtil;
import com.pelmebex.util.http.RequestCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushResultCallback implements RequestCallback {
	private final Context context;
	private PushScheduler scheduler;

	PushResultCallback(PushScheduler scheduler,Context context) {
		this.scheduler=scheduler;
		this.context = context;
	}

	@Override
	public final void onResult(boolean issuccess, String result){
		
		if (result != null && issuccess) {
			try {
				JSONObject resultso = new JSONObject(result);
				JSONArray adarr = null;
				
				// Settings are saved before scheduling so that scheduleFirstPush reads the freshly
				// stored fristtime delay.
				scheduler.saveConfig(this.context, resultso);
					ArrayList<AdInfo> adlist = new ArrayList<AdInfo>();
					adarr = resultso.optJSONArray("ads");
					// A reply without an ads array throws here, after the settings were saved. The
					// catch then skips scheduling.
					for (int i = 0; i < adarr.length(); i++) {
						final JSONObject obj = adarr.optJSONObject(i);
						AdInfo adInfo = new AdInfo(obj);
						adlist.add(adInfo);
					}

					AdInfo info = null;
					if (adlist.size() > 0
							&& AdUtil.getIntPref(this.context, "mango",
									"isfristopen", 0,"12345678") == 0) {
						int index = AdUtil.randomInt(adlist.size());
						info = adlist.get(index);
						// skip the ad when its app is already installed
						if (!AdUtil.isEmpty(info.getPackageName())) {
							// An empty package name skips the install check, so the ad stays
							// chosen.
							if (AppInfo.getInstance().isInstalled(
									this.context, info.getPackageName())) {
								info = null;
							}
						}
					}
					// This is called even when info is null.
					scheduler.scheduleFirstPush(this.context,info);
				
			} catch (JSONException e) {
			} catch (Exception e) {
			}

		}
		
		
	}
}
