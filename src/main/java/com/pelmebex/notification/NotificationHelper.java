/*
 * Posts notifications through one lazily created singleton that holds the application context and
 * the NotificationManager. The ad variants differ only in flags and put the ad and key into the
 * tap intent. showNotification accepts any intent and icon. Every path ends in notify, which uses
 * the same id for both the PendingIntent and the notification.
 */
package com.pelmebex.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelmebex.ad.AdInfo;
import com.pelmebex.main.MangoWebViewActivity;

/**
 * 通知栏：广告通知点击打开 MangoWebViewActivity，下载通知显示进度
 */
public class NotificationHelper {
	private static NotificationHelper instance;
	private final Context context;
	private final NotificationManager manager;

	private NotificationHelper(Context context) {
		// Keeps the application context, so the singleton does not hold on to whichever activity
		// first called getInstance.
		this.context = context.getApplicationContext();
		manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized NotificationHelper getInstance(Context context) {
		if (instance == null)
			instance = new NotificationHelper(context);
		return instance;
	}

	public void showAdNotification(AdInfo info, String appKey) {
		showAdNotificationWithFlags(info, appKey, 0);
	}

	public void showPromoNotification(AdInfo info, String appKey) {
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away.
		showAdNotificationWithFlags(info, appKey, Notification.FLAG_ONGOING_EVENT);
	}

	public void showAdNotificationWithFlags(AdInfo info, String appKey, int flags) {
		Intent intent = new Intent(context, MangoWebViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// AdInfo is Serializable, so the whole ad travels as the adentity extra.
		intent.putExtra("adentity", info);
		intent.putExtra("appkey", appKey);
		// The ad id is the notification id, so a later notification for the same ad replaces the
		// earlier one. The title is used both as ticker and as content title.
		notify(info.getAdId(), android.R.drawable.stat_notify_more, info.getTitle(), info.getTitle(), info.getContent(), intent, flags);
	}

	public void showNotification(int id, String title, String ticker, String text, Intent intent, int icon) {
		// Always ongoing, and keyed by the caller's id, so repeated calls with that id update a
		// single entry.
		notify(id, icon, ticker, title, text, intent, Notification.FLAG_ONGOING_EVENT);
	}

	private void notify(int id, int icon, String ticker, String title, String text, Intent intent, int flags) {
		// The id is the request code, which keeps PendingIntents for different ids apart.
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent that has the same
		// id.
		PendingIntent pIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(ticker)
				.setContentTitle(title).setContentText(text).setContentIntent(pIntent).build();
		// Plain assignment replaces any flags the builder set, so passing 0 leaves the
		// notification with no flags at all.
		notification.flags = flags;
		manager.notify(id, notification);
	}
}
