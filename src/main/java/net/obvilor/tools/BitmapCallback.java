package net.obvilor.tools;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final class BitmapCallback implements AsyncImageLoader.ImageCallback {
	final NotificationManagerTool notificationManager;

	BitmapCallback(NotificationManagerTool paramNotificationManagerTool) {
		this.notificationManager = paramNotificationManagerTool;
	}

	@Override
	public final void imageLoaded(Drawable paramDrawable,
			String paramString) {
		if (paramDrawable != null)
			this.notificationManager.bitmap = ((BitmapDrawable) paramDrawable).getBitmap();
	}
}
