/*
 * Opens the CreditDetail screen for one app entry. It passes the activity's app key and the
 * AppInfo as intent extras, which is possible because AppInfo is Serializable.
 */
package net.obvilor;

import android.content.Intent;
import android.view.View;

import net.obvilor.entity.AppInfo;

final class CreditDetailClickListener implements View.OnClickListener
{

	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("appKey", adapter.activity.appKey);
		intent.setClass(adapter.activity, CreditDetail.class);
		intent.putExtra("appInfo", appInfo);
		adapter.activity.startActivity(intent);
	}

	final ListViewActivity.DataAdapter adapter;
	private final AppInfo appInfo;

	CreditDetailClickListener(ListViewActivity.DataAdapter dataAdapter, AppInfo app)
	{
		adapter = dataAdapter;
		appInfo = app;
	}
}
