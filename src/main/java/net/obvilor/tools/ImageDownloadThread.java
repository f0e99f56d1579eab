/*
 * Background thread that downloads one image, caches it in the loader's soft-reference map keyed
 * by URL, and posts it to the handler so the callback runs on the handler's thread.
 */
package net.obvilor.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 下载图片线程
 */
final class ImageDownloadThread extends Thread {

	final AsyncImageLoader loader;

	private final Context context;
	private final String imageUrl;
	private final Handler handler;

	ImageDownloadThread(AsyncImageLoader loader,
			Context context, String imageUrl,
			Handler handler) {
		this.loader = loader;
		this.context = context;
		this.imageUrl = imageUrl;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Drawable drawable = DownloadFile.getDrawableFromUrl(this.context, this.imageUrl);
		// The result is cached even when null, so a later lookup finds an entry whose reference
		// yields null.
		this.loader.imageCache.put(this.imageUrl, new SoftReference<Drawable>(drawable));
		// Sent with what 0 and the drawable as obj, which ImageLoadHandler unpacks.
		Message message = this.handler.obtainMessage(0, drawable);
		this.handler.sendMessage(message);
	}
}
