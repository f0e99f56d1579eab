/*
 * Handles the app-info reply for MangoService. If the reply has a non-empty ads array and istui is
 * 0, it caches the ads marked as reported and gives one random ad to the push timer. In every
 * other case, including a failed request, it falls back to fetching the full list through
 * getAdList.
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

final class AppInfoCallback implements RequestCallback {
  private MangoService service;
  private final Context context;
  private final String appKey;

  AppInfoCallback(MangoService service, Context context,
                  String appKey) {
    this.service = service;
    this.context = context;
    this.appKey = appKey;
  }

@Override
public final void onResult(boolean issuccess, String result) {
	// The m flag is cleared first, whatever the reply turns out to be.
	AdUtil.putBooleanPref(context, "mango", "m", false,"12345678");
	if (result != null && issuccess) {
		JSONObject resultso;
		try {
			// A reply that can't be parsed lands in the catch, which skips the getAdList fallback
			// as well.
			resultso = new JSONObject(result);
			if (resultso.has("ads") && resultso.optJSONArray("ads").length()>0
					&& AdUtil.getIntPref(context, "mango", "istui", 0,"12345678") == 0) {
				// With this flag set, ServicePushTask neither counts these pushes toward the daily
				// cap nor clears openweb.
				service.foregroundOnly=true;
				ArrayList<AdInfo> adlist = new ArrayList<AdInfo>();
				final JSONArray adarr = resultso.optJSONArray("ads");
				for (int i = 0; i < adarr.length(); i++) {
					final JSONObject obj = adarr.optJSONObject(i);
					AdInfo adInfo = new AdInfo(obj);
					// Marked as reported so that MangoWebViewActivity sends no click report for
					// these ads.
					adInfo.setReported();
					adlist.add(adInfo);
				}
				AdUtil.saveObject(context, "list", adlist);
				AdInfo info = adlist.get(AdUtil.randomInt(adlist.size()));
				service.startPushTimer(info);
				return;
			}
			service.
				getAdList(context);
		} catch (JSONException e) {
		} catch (Exception e) {
		}
	} else {
		service.
			getAdList(context);
	}
  }
}
