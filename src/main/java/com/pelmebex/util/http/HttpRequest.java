/*
 * Mutable holder for one POST: its context, URL, app-key header, body and callback. The fields are
 * package-private so RequestManager reads them directly. A null url or body makes the request
 * fail.
 */
package com.pelmebex.util.http;

import android.content.Context;

public final class HttpRequest {
	Context context;
	String url;
	String appKey;
	String data;
	RequestCallback callback;

	public final void setup(Context context, String url, String appKey, String data) {
		this.context = context;
		this.url = url;
		this.appKey = appKey;
		this.data = data;
	}

	public final void setCallback(RequestCallback callback) {
		this.callback = callback;
	}
}
