/*
 * Dialog button listener that finishes the ListViewActivity it was given, whichever button was
 * pressed.
 */
package net.obvilor;

import android.content.DialogInterface;

final class NetworkErrorDialogListener implements DialogInterface.OnClickListener {
	final ListViewActivity activity;

	NetworkErrorDialogListener(ListViewActivity listViewActivity) {
		this.activity = listViewActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
