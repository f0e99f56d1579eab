/*
 * On a dialog button press, starts ListViewActivity from the ObviLor's context. It forwards the
 * ObviLor's app key under the "appKey" extra, the same extra name CreditDetailClickListener uses.
 */
package net.obvilor;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenListDialogListener implements android.content.DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent();
		intent.setClass(credit.context, ListViewActivity.class);
		intent.putExtra("appKey", credit.appKey);
		credit.context.startActivity(intent);
	}

	OpenListDialogListener(ObviLor obvilor) {
		credit = obvilor;
	}
	final ObviLor credit;
}
