/*
 * Full-screen activity that shows an ad's wap URL in a WebView. onCreate only builds an empty
 * layout and, without network, offers a dialog to open wireless settings. The WebView is built and
 * loaded in onStart, so coming back from settings triggers the load. The ad and app key come from
 * the intent extras adentity and appkey.
 */
package com.pelmebex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.util.url.UrlConfig;
import com.pelmebex.util.http.HttpRequest;
import com.pelmebex.util.http.RequestManager;
import com.pelmebex.notification.NotificationHelper;
import com.pelmebex.util.AdUtil;

public class MangoWebViewActivity extends Activity {

	/**
	 * Refers to this activity and is read by the callbacks, listeners and bridge in this package.
	 */
	Context context = this;
	
	private String appKey;

	WebView webView;
	private RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		setContentView(rootLayout);
		int networktype = AdUtil.getNetworkType(this);
		// This only warns. onStart still builds the WebView, but without network it skips loading
		// the page and showing the notification.
		if (networktype <= 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("当前无网络，请先连接网络")
					.setNeutralButton("确定",
							new WirelessSettingsClickListener(this))
					.setNegativeButton("取消", new CancelClickListener(this))
					.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. At its start, the page is cleared and the activity
		// is finished.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null) {
				webView.clearView();
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// 返回时页面已加载，不再叠加网页、重复通知和统计；未加载（如刚打开网络设置）则重新加载
		if (webView != null && webView.getUrl() != null)
			return;
		// Any earlier WebView is dropped before a new one is built, so pages never stack in the
		// layout.
		rootLayout.removeView(webView);
		Intent intent = this.getIntent();
		try {
			webView = new WebView(this);
		} catch (Exception e) {
			webView = null;
			webView = new WebView(this);

		}
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		// Images stay blocked until ImageLoadingWebViewClient.onPageFinished lifts the block.
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// Gives page JavaScript the download call, under the name android.
		webView.addJavascriptInterface(new JsBridge(this), "android");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new LoggingWebViewClient(this));
		final AdInfo info = (AdInfo) intent.getSerializableExtra("adentity");
		appKey=intent.getStringExtra("appkey");

		webView.setWebChromeClient(new WebChromeClient());
		// This replaces the LoggingWebViewClient set above. The subclass still prints URLs and
		// also unblocks images.
		webView.setWebViewClient(new ImageLoadingWebViewClient(this));

		try {
			int networktype = AdUtil.getNetworkType(this);
			if (networktype > 0) {
				webView.loadUrl(info.getWapUrl());
				// version variant check; this build always takes the else branch
				if ("3.0A".equals("3.0B")) {
					NotificationHelper.getInstance(context).showPromoNotification(info,appKey);
				}else{
					NotificationHelper.getInstance(context).showAdNotificationWithFlags(info,appKey, Notification.FLAG_AUTO_CANCEL);
				}
			}
		} catch (Exception e) {
			// Any failure while loading or notifying finishes the activity, but the rest of this
			// method still runs.
			finish();
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ABOVE, 100);
		rootLayout.addView(webView, params);
		// Setting openweb to true lets PushScheduler.receivePushMessage request ads again after a
		// push has set it to false.
		AdUtil.putBooleanPref(context, "mango", "openweb",
				true,"12345678");
		// 是否已经统计
		if (!info.isReported()) {
			// A single click report carries the ad id. Ads already marked as reported, as
			// AppInfoCallback marks them, skip it.
			RequestManager requestManager = RequestManager.getInstance();
			HttpRequest request = new HttpRequest();
			request.setup(
					context,
					UrlConfig.getClickReportUrl(),
					appKey,
					AdUtil.buildAdClickJson(context, String.valueOf(info.getAdId()))
							.toString());
			request.setCallback(new ActivityRequestCallback(this));
			requestManager.execute(request);
		}

	}
}
