/*
 * Lifts the image block that MangoWebViewActivity sets when it builds the WebView, so images load
 * only after the page has finished.
 */
package com.pelmebex.main;

import android.webkit.WebView;

final class ImageLoadingWebViewClient extends LoggingWebViewClient {
  ImageLoadingWebViewClient(MangoWebViewActivity activity) {
    super(activity);
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    activity.webView.getSettings().setBlockNetworkImage(false);
    super.onPageFinished(view, url);
  }
}
