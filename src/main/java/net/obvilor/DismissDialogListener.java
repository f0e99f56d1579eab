/*
 * Handles a dialog button with no action at all. It stores the ObviLor it was built with, but the
 * click does nothing with it.
 */
package net.obvilor;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	DismissDialogListener(ObviLor obvilor) {
		credit = obvilor;
	}
	final ObviLor credit;
}
