/*
 * Background job started by ListViewActivity.init: after a fixed three-second pause it fetches the
 * app list, sorts it with Sort, and signals ListHandler on the main thread.
 */
package net.obvilor;

import java.util.Collections;

import net.obvilor.tools.Sort;

final class DataLoadRunnable implements Runnable {
	final ListViewActivity activity;
	
	DataLoadRunnable(ListViewActivity listViewActivity) {
		this.activity = listViewActivity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(3000l);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.getData();
		Collections.sort(activity.arrayList, new Sort());
		activity.mHandler.sendEmptyMessage(ListViewActivity.GETDATA_SUCCESS);
	}
  }
