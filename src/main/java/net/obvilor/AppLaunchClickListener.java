/*
 * When a list row is tapped, reads the install time stored for that app's package and checks
 * whether a full day has passed. If it has, it reports a second entry to the server, adds the
 * returned count to the activity's credit, stores an enter flag for the app id and starts the
 * app's launch intent. Otherwise it only shows a toast.
 */
package net.obvilor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Date;

import net.obvilor.entity.AppInfo;
import net.obvilor.tools.LogTools;
import net.obvilor.tools.SharedPreferencesTools;
import net.obvilor.util.AdOnJsonUtil;
import net.obvilor.util.AdOnUrlUtil;
import net.obvilor.util.IOUtils;

import org.json.JSONObject;

/**
 * Keeps the adapter, which supplies both the context and the owning activity, and the app entry
 * the row was built from.
 */
final class AppLaunchClickListener implements View.OnClickListener {
	 final ListViewActivity.DataAdapter adapter;
	 private final AppInfo appInfo;
	 AppLaunchClickListener(ListViewActivity.DataAdapter dataadapter,AppInfo app)
	 {
		 adapter = dataadapter;
		 appInfo = app;
	 }

	public final void onClick(View view)
    {
        // The key is "haveinstalltime" plus the package name. The stored value must be epoch
        // milliseconds in decimal, because parseLong below throws on anything else and nothing
        // here catches it.
        String haveInstallTime = SharedPreferencesTools.getHaveInstallTime(adapter.context, "obvilor", "haveinstalltime" + appInfo.getPackageName());
        Long time = (new Date()).getTime();
        Long installTime = Long.parseLong(haveInstallTime);
        // hours elapsed since the app was installed
        Long dif = (time - installTime) / 3600000;
        // The division above truncates, so 23.9 hours gives 23 and still shows the toast, while
        // 24.0 hours gives 24 and goes on.
        if (dif >= 24)
        {
            // A failed request or reply parse is only printed: the credit stays unchanged, but the
            // flag below is still stored and the app still launches.
            try
            {
                JSONObject jsonOb = AdOnJsonUtil.getSecondEnterJson(adapter.context, adapter.activity.appKey, appInfo.getAppId());
                LogTools.i("ListViewActivity", "json > " + jsonOb.toString());
                String res = IOUtils.instance().connectJSONServer(adapter.context, jsonOb.toString(), AdOnUrlUtil.getSecondEnter(), adapter.activity.appKey);
                // The server reply must be JSON with an integer "count", and that amount is added
                // to the credit as it is.
                int count = (new JSONObject(res)).getInt("count");
                LogTools.i("ListViewActivity", "count >" + count);
                adapter.activity.credit.addCredit(count);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            SharedPreferencesTools.setSecondEnterFlag(adapter.context, "obvilor", "enterflag" + appInfo.getAppId(), "true");
            
            PackageManager packagemanager = adapter.activity.getPackageManager();
            Intent intent = new Intent();
            try
            {
            	// This lookup returns null when the package has no launch activity, which the null
            	// check below covers. The Intent built above is kept only if the lookup throws.
            	intent = packagemanager.getLaunchIntentForPackage(appInfo.getPackageName());
            }
            catch(Exception exception)
            {
            	Log.i("ListViewActivity",exception.toString());
            }
            if (intent != null)
            	adapter.activity.startActivity(intent);
        } 
        else
        {
            // Fewer than 24 hours have passed, so nothing is recorded or launched.
            Toast.makeText(adapter.context, "\u8BF7\u518D\u8FC7\u4E00\u5929\u518D\u6253\u5F00\u5E94\u7528\u5427", Toast.LENGTH_SHORT).show();
            return;
        }
    }

	
}
