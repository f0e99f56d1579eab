package com.pelmebex.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ImageLoadingWebViewClient extends WebViewClient {
  final MangoWebViewActivity activity;

  ImageLoadingWebViewClient(MangoWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    activity.webView.getSettings().setBlockNetworkImage(false);
    super.onPageFinished(view, url);
  }
}
