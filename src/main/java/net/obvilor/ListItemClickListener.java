/*
 * Opens CreditDetail for the tapped row, passing the row's AppInfo and the list screen's appKey as
 * the two extras that CreditDetail.onCreate reads.
 */
package net.obvilor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.obvilor.entity.AppInfo;
import net.obvilor.tools.LogTools;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListViewActivity activity;
	
	ListItemClickListener(ListViewActivity listViewActivity) {
		this.activity = listViewActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogTools.i("ListViewActivity", "*********************************");
		// getItemAtPosition returns the adapter's item, which here is an AppInfo taken from
		// arrayList.
		AppInfo app=(AppInfo)parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("appKey", activity.appKey);
		intent.setClass(activity, CreditDetail.class);
		intent.putExtra("appInfo", app);
		activity.startActivity(intent);		
	}
  }
