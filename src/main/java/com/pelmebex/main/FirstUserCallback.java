/*
 * Records the outcome of the init request. Success clears firstuser so receivePushMessage stops
 * sending it, while a failure or null reply keeps it true, so the request is sent again.
 */
package com.pelmebex.main;

import android.content.Context;

import com.pelmebex.util.AdUtil;
import com.pelmebex.util.http.RequestCallback;

final class FirstUserCallback implements RequestCallback {
	private final Context context;

	FirstUserCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onResult(boolean issuccess, String result){
		if (result != null && issuccess){

			AdUtil.putBooleanPref(context, "mango", "firstuser", false,"12345678");

		}else{
			
			AdUtil.putBooleanPref(context, "mango", "firstuser", true,"12345678");

		}
	}
}
