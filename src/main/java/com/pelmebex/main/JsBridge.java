package com.pelmebex.main;

import android.os.Handler;

import com.pelmebex.util.AdUtil;

public final class JsBridge {
	final MangoWebViewActivity activity;
	public Handler handler;
	AdUtil utils;

	public JsBridge(MangoWebViewActivity activity) {
		this.activity = activity;
		this.handler = new DownloadHandler(this);
		this.utils = AdUtil.getInstance();

	}

}
