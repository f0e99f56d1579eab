/*
 * Background service that drives the push cycle. Each start posts the device JSON to the app-info
 * URL and reports installed ad apps. The package-private methods are then called back by the
 * callback classes to save config, fetch the ad list, start the push timer, post a push or refresh
 * the list later. Every request goes through RequestManager, so the callbacks run on the main
 * thread, and every delay is queued on the one Handler field.
 */
package com.pelmebex.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.telephony.AppInfo;
import com.pelmebex.util.AdUtil;
import com.pelmebex.util.http.HttpRequest;
import com.pelmebex.util.http.RequestCallback;
import com.pelmebex.util.http.RequestManager;
import com.pelmebex.util.url.UrlConfig;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MangoService extends Service {
	String appKey;
	boolean foregroundOnly;
	boolean enabled;
	/**
	 * All timed work below, both the what=1 timer message and the delayed runnables, is queued on
	 * this single handler.
	 */
	private final Handler handler = new ServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Builds one POST that carries the current appKey as a header and the given body, then hands
	 * it to RequestManager; the callback runs later on the main thread.
	 */
	private void request(String url, String data, RequestCallback callback) {
		HttpRequest request = new HttpRequest();
		request.setup(this, url, appKey, data);
		request.setCallback(callback);
		RequestManager.getInstance().execute(request);
	}

	/**
	 * If building the JSON fails, an empty JSON object text is sent instead, so the request still
	 * goes out.
	 */
	private String deviceJson() {
		try {
			return AdUtil.buildDeviceJson(this).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart under START_STICKY can pass a null intent; in that case, or when the extra is
		// missing, the earlier key is kept.
		if (intent != null && intent.getStringExtra("appkey") != null)
			appKey = intent.getStringExtra("appkey");
		request(UrlConfig.getAppInfoUrl(), deviceJson(), new AppInfoCallback(this, this, appKey));
		reportInstalls();
		return START_STICKY;
	}

	// 上报已安装的广告应用
	@SuppressWarnings("unchecked")
	private void reportInstalls() {
		// Starts from the set saved by earlier runs, or an empty set when the file is missing or
		// unreadable. It then adds every listed ad package that is now installed and skips ads
		// with an empty package name.
		HashSet<String> installList = (HashSet<String>) AdUtil.readObject(this, "installlist");
		if (installList == null)
			installList = new HashSet<String>();
		ArrayList<AdInfo> list = (ArrayList<AdInfo>) AdUtil.readObject(this, "list");
		if (list != null)
			for (AdInfo info : list)
				if (!AdUtil.isEmpty(info.getPackageName()) && AppInfo.getInstance().isInstalled(this, info.getPackageName()))
					installList.add(info.getPackageName());
		// Nothing is sent when no ad app is installed.
		if (installList.isEmpty())
			return;
		try {
			// Example: a saved list holding one ad whose package is installed gives the device
			// JSON plus an installlist array with that package. InstallListCallback receives the
			// same set.
			JSONObject data = AdUtil.buildDeviceJson(this).put("installlist", new JSONArray(installList));
			request(UrlConfig.getInstallReportUrl(), data.toString(), new InstallListCallback(this, installList));
		} catch (JSONException e) {
		}
	}

	final void saveConfig(Context context, JSONObject result) {
		PushScheduler.getInstance().saveConfig(context, result);
	}

	final void getAdList(Context context) {
		request(UrlConfig.getAdListUrl(), deviceJson(), new AdListCallback(this, context));
	}

	/**
	 * Reads the encrypted interal preference in seconds, 60 when unset, and converts it to
	 * milliseconds: for example, 10 becomes 10000.
	 */
	private int interval() {
		return AdUtil.getIntPref(this, "mango", "interal", 60, "12345678") * 1000;
	}

	final void startPushTimer(AdInfo info) {
		// Queues message what=1 with the interval in milliseconds as arg1 and the ad as obj, for
		// ServiceHandler to act on.
		handler.sendMessage(handler.obtainMessage(1, interval(), 0, info));
	}

	final void postPush(AdInfo info, int delay) {
		handler.postDelayed(new ServicePushTask(this, info), delay);
	}

	final void updateList() {
		// Fetches the ad list again after one interval, using the service itself as the context.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getAdList(MangoService.this);
			}
		}, interval());
	}
}
