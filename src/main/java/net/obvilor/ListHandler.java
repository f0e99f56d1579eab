/*
 * Main-thread receiver for DataLoadRunnable's GETDATA_SUCCESS message: it closes the loading
 * dialog and binds a new DataAdapter over the freshly loaded arrayList to the list view.
 */
package net.obvilor;

import android.os.Handler;
import android.os.Message;

final class ListHandler extends Handler {
	final ListViewActivity activity;
	
	ListHandler(ListViewActivity listViewActivity) {
		this.activity = listViewActivity;
	} 
	@Override
	public final void handleMessage(Message msg) {
     	switch (msg.what) {
     	case ListViewActivity.GETDATA_SUCCESS:
     		if(activity.dialog!=null)
     			activity.dialog.cancel();
     		activity.adapter = new ListViewActivity.DataAdapter(activity, activity, 0, activity.arrayList);
     		activity.list.setAdapter(activity.adapter);
     		break;      		
     	}
	}
   };
