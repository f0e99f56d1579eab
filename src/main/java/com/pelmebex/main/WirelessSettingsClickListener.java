/*
 * Neutral button of MangoWebViewActivity's no-network dialog. It opens the system wireless
 * settings and cancels the dialog. When the user returns, onStart runs again and loads the page,
 * because no URL was loaded before.
 */
package com.pelmebex.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
  final MangoWebViewActivity activity;

  WirelessSettingsClickListener(MangoWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
	  Intent intent = new Intent(
			    Settings.ACTION_WIRELESS_SETTINGS);
	  activity.startActivity(intent);
      dialog.cancel();
      return;
  }
}
