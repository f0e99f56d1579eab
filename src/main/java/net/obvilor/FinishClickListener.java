/*
 * Closes the CreditDetail screen when its return button is clicked, going back to the previous
 * activity.
 */
package net.obvilor;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final CreditDetail detail;

	FinishClickListener(CreditDetail creditDetail) {
		this.detail = creditDetail;
	}

	@Override
	public final void onClick(View v) {
		detail.finish();		
	}
  }
