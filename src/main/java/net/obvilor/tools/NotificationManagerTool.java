/*
 * Shows download notifications through the system NotificationManager, with one shared instance
 * available from getInitialize. setNotification builds a notification with a fixed share icon and
 * ticker and keeps an ongoing or auto-cancel flag. When a large icon URL is given, it finds an
 * ImageView in the notification's content layout and shows either the app's own icon or the bitmap
 * held in this object. The remote icon is requested through AsyncImageLoader at most once per
 * instance, guarded by isDownload.
 */
package net.obvilor.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 通知栏设置
 */
public class NotificationManagerTool {

	private final String TAG = "NotificationManagerTool";
	// 获取系统提供的通知栏管理器
	private NotificationManager manager = null;
	private Notification notification = null;
	private Context context;
	/**
	 * Shared instance created on the first getInitialize call; later calls return it and ignore
	 * their context.
	 */
	private static NotificationManagerTool tool;
	Bitmap bitmap;
	/**
	 * Set once the remote large icon has been requested, so later updates don't start another
	 * load.
	 */
	private boolean isDownload = false;

	public NotificationManagerTool(Context context) {
		this.context = context;
		// 获取系统提供的通知栏管理器
		if (null == manager) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
	
	/**
	 * 获取ImageView
	 */
	private ImageView getImageView(View v){
		ImageView imgView = null;
		if(v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)v;
			int count = vg.getChildCount();
			// Walks children from last to first, depth first, so the ImageView returned is the
			// last one in layout order; returns null when the tree holds none.
			for(int i = count; i > 0; i--){
				View view = vg.getChildAt(i-1);
				imgView = getImageView(view);
				if(imgView != null) {
					return imgView;
				}
			}
		}else if(v instanceof ImageView) {
			imgView = (ImageView)v;
		}
		return imgView;
	}
	
	

	public static NotificationManagerTool getInitialize(Context context) {
		if (null == tool) {
			tool = new NotificationManagerTool(context);
		}
		return tool;
	}

	/**
	 * 清除Notification
	 */
	public void clearNotification(int id) {
		// 取消通知
		manager.cancel(id);
	}

	/**
	 * 设定 Notification
	 * @param id                           通知ID
	 * @param largeIconUrl                 大图标url
	 * @param title                        标题
	 * @param content                      内容
	 * @param intent                       Intent
	 * @param flag                         1 为进行中的通知
	 */
	public void setNotification(int id, String largeIconUrl, String title, String content, Intent intent, int flag) {
		if (notification == null) {
			notification = new Notification();
		}
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		// 更新进行中显示的图标
		notification.icon = android.R.drawable.ic_menu_share;
		// 下载时的提示文字
		notification.tickerText = "正在下载";
		// 点击时事件设定
		PendingIntent pIntent = null;
		// Both branches build the same PendingIntent; only the notification flags differ.
		if (flag == 1) {
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			pIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			pIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);
		}
		// Builder.build creates a new Notification, so the flags chosen above are saved here and
		// written back onto it.
		int flags = notification.flags;
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setContentTitle(title).setContentText(content).setContentIntent(pIntent).build();
		notification.flags = flags;
		
		if (null != largeIconUrl && largeIconUrl.length() > 0) {
			if (null != notification) {
				View v = View.inflate(context, notification.contentView.getLayoutId(), null);
				ImageView imageView = getImageView(v);
				// On the first call with an icon URL, the app's own icon is shown as a placeholder
				// while the remote image loads.
				if (null == bitmap && !isDownload) {
					isDownload = true;
					// 大图标设定默认值
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), applicationInfo.icon);
					notification.contentView.setImageViewBitmap(imageView.getId(), bitmap);
					new AsyncImageLoader().loadDrawable(context, largeIconUrl,new BitmapCallback(this));
				} else if (null != bitmap) {
					notification.contentView.setImageViewBitmap(imageView.getId(), bitmap);
				}
			} 
		}
		// 开启通知
		manager.notify(id, notification);
	}
}
