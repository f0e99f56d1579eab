/*
 * Closes the ListViewActivity when the return button in its title bar is pressed.
 */
package net.obvilor;

import android.view.View;

final class ListReturnClickListener implements View.OnClickListener {
	final ListViewActivity activity;

	ListReturnClickListener(ListViewActivity listViewActivity) {
		this.activity = listViewActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}  
}
