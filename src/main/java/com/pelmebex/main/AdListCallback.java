/*
 * Handles the ad-list reply for MangoService. It stores the server's push settings, caches every
 * ad under the key "list", and hands one randomly chosen ad, or null, to the service's push timer.
 * When the request fails or the reply is null, it asks the service to fetch the list again, but
 * only if a network is present.
 */
package com.pelmebex.main;

import android.content.Context;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.util.AdUtil;
import com.pelmebex.util.http.RequestCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdListCallback implements RequestCallback {
	private MangoService service;
	private final Context context;

	AdListCallback(MangoService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
	public final void onResult(boolean issuccess, String result) {

		if (result != null && issuccess) {
			try {
				// Pushes that start from this path count toward the daily limit in
				// ServicePushTask.
				service.foregroundOnly=false;
				JSONObject resultso = new JSONObject(result);
				JSONArray adarr = null;
					service.saveConfig(context, resultso);
					ArrayList<AdInfo> adlist = new ArrayList<AdInfo>();
					adarr = resultso.optJSONArray("ads");
					// If the reply has no ads array, this loop throws. The catch then skips saving
					// the list and starting the timer.
					for (int i = 0; i < adarr.length(); i++) {
						final JSONObject obj = adarr.optJSONObject(i);
						AdInfo adInfo = new AdInfo(obj);
						adlist.add(adInfo);
					}
					AdUtil.saveObject(context, "list", adlist);
					AdInfo info = null;
					// An ad is chosen only when the istui pref is 0. Otherwise startPushTimer gets
					// null.
					if (adlist.size() > 0
							&& AdUtil.getIntPref(context, "mango",
									"istui", 0,"12345678") == 0) {
						int index = AdUtil.randomInt(adlist.size());
						info = adlist.get(index);

					}
					service.startPushTimer(info);
			} catch (JSONException e) {
			} catch (Exception e) {
			}
		} else {
			if (AdUtil.getNetworkType(service) > 0) {
				service.updateList();
			}
		}

	}
}
