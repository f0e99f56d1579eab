/*
 * Callback for the click-report request that MangoWebViewActivity sends. It keeps the activity so
 * a reply can reach its context, and a failed or null reply is ignored.
 */
package com.pelmebex.main;

import android.content.Context;

import com.pelmebex.util.http.RequestCallback;

final class ActivityRequestCallback implements RequestCallback {
  final MangoWebViewActivity activity;

  ActivityRequestCallback(MangoWebViewActivity activity) {
    this.activity = activity;
  }

@Override
public final void onResult(boolean issuccess, String result) {
	if(result!=null&&issuccess){
		 final  Context context=activity.context;
	}
}
}
