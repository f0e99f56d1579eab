/*
 * Image callback that stores a loaded drawable's bitmap on the given NotificationManagerTool, so a
 * later notification can show it.
 */
package net.obvilor.tools;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final class BitmapCallback implements AsyncImageLoader.ImageCallback {
	final NotificationManagerTool notificationManager;

	BitmapCallback(NotificationManagerTool notificationManager) {
		this.notificationManager = notificationManager;
	}

	@Override
	public final void imageLoaded(Drawable imageDrawable,
			String imageUrl) {
		// A null drawable leaves the stored bitmap as it was.
		if (imageDrawable != null)
			this.notificationManager.bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
	}
}
