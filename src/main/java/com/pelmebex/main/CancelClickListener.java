/*
 * Negative button of the no-network dialog in MangoWebViewActivity. It only cancels the dialog and
 * leaves the activity as it is.
 */
package com.pelmebex.main;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  final MangoWebViewActivity activity;

  CancelClickListener(MangoWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
	  dialog.cancel();
      return;
  }
}
