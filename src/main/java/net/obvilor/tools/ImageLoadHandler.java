/*
 * Handler that takes a downloaded drawable from message.obj and passes it, with the URL fixed at
 * construction, to the image callback on the handler's thread.
 */
package net.obvilor.tools;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * 图片加载完成后回调
 *
 */
final class ImageLoadHandler extends Handler {
	final AsyncImageLoader loader;

	private final AsyncImageLoader.ImageCallback callback;
	private final String imageUrl;
	ImageLoadHandler(AsyncImageLoader loader, AsyncImageLoader.ImageCallback callback, String imageUrl) {
		this.loader = loader;
		this.callback = callback;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void handleMessage(Message message) {
		// Every message is treated as an image result; what is not checked.
		this.callback.imageLoaded((Drawable)message.obj, this.imageUrl);
	}
}
