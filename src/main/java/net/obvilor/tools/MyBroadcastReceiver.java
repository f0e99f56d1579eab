/*
 * Reacts to package-change broadcasts with toasts and, for a new install, grants stored credits.
 * On PACKAGE_ADDED it looks up the credit saved under the intent's data string, the same
 * "package:" key DownloadThread writes. It adds that credit through ObviLor.addCredit when
 * non-zero, records an install flag and a timestamp keyed by the bare package name, and removes
 * the credit entry. Removal and replacement only show a toast.
 */
package net.obvilor.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Date;

import net.obvilor.ObviLor;
import net.obvilor.entity.AppInfo;

public class MyBroadcastReceiver extends BroadcastReceiver {
	private AppInfo appinfo;
	/**
	 * Receives the credit additions. There is no no-argument constructor, so this receiver has to
	 * be created and registered in code.
	 */
	private ObviLor credit;
	private String packagenewname;
	private final String TAG = "MyBroadcastReceiver";

	public MyBroadcastReceiver(ObviLor credit) {
		this.credit = credit;
	}

	@SuppressWarnings("deprecation")
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			Toast.makeText(context, "totask提示：程序安装成功；", Toast.LENGTH_SHORT).show();
			LogTools.i(TAG, intent.getDataString());
			String packagename = intent.getDataString();
			// 去掉 "package:" 前缀
			packagenewname = packagename.substring(8, packagename.length());
			LogTools.i(TAG, " "
					+ SharedPreferencesTools.isExist(context,
							"obvilor", intent.getDataString()));
			if (SharedPreferencesTools.isExist(context, "obvilor",
					intent.getDataString())) {

				// A stored value of 0 gets a toast instead of a credit call.
				if (SharedPreferencesTools.getCredit(context,
						"obvilor", intent.getDataString()) == 0) {
					Toast.makeText(context, "您已经安装过该应用没有积分", Toast.LENGTH_SHORT).show();
				} else {
					credit.addCredit(SharedPreferencesTools.getCredit(context,
							"obvilor", intent.getDataString()));
				}
				// Milliseconds since the epoch, stored as a decimal string.
				Long time = new Date().getTime();
				SharedPreferencesTools.setHaveInstallFlag(context,
						"obvilor", "haveinstallflag"
								+ packagenewname, "true");
				SharedPreferencesTools.setHaveInstallTime(context,
						"obvilor", "haveinstalltime"
								+ packagenewname, time.toString());
				// Removing the entry makes the isExist check fail on later installs of the same
				// package, so no further credit is granted.
				SharedPreferencesTools.remove(context, "obvilor",
						intent.getDataString());
				LogTools.i(TAG, "totask提示：程序安装成功；");
				LogTools.i(TAG, "totask提示：取消0");
			}

		} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent
				.getAction())) {

			Toast.makeText(context, "totask提示：有应用被删除", Toast.LENGTH_LONG).show();

			LogTools.i(TAG, "totask提示：有应用被删除；");
			LogTools.i(TAG, "totask提示：取消1");
		} else if ("android.intent.action.PACKAGE_REPLACED".equals(intent
				.getAction())) {
			Toast.makeText(context, "totask提示：有应用被替换", Toast.LENGTH_LONG).show();
			LogTools.i(TAG, "totask提示：有应用被替换；");
			LogTools.i(TAG, "totask提示：取消2");
		} else {
			LogTools.i(TAG, "totask提示：取消3");
		}
	}
}
