/*
 * WebViewClient that prints each URL the page navigates to and keeps the default loading
 * behaviour. Subclasses reach the activity's WebView through the activity field.
 */
package com.pelmebex.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoggingWebViewClient extends WebViewClient {//打印加载过程中访问的url
  final MangoWebViewActivity activity;

  LoggingWebViewClient(MangoWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    System.out.println(url);
    return super.shouldOverrideUrlLoading(view, url);
  }
}
