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

	ImageDownloadThread(AsyncImageLoader paramAsyncImageLoader,
			Context paramContext, String paramString,
			Handler paramHandler) {
		this.loader = paramAsyncImageLoader;
		this.context = paramContext;
		this.imageUrl = paramString;
		this.handler = paramHandler;
	}

	@Override
	public final void run() {
		Drawable localDrawable = DownloadFile.getDrawableFromUrl(this.context, this.imageUrl);
		this.loader.imageCache.put(this.imageUrl, new SoftReference<Drawable>(localDrawable));
		Message localMessage = this.handler.obtainMessage(0, localDrawable);
		this.handler.sendMessage(localMessage);
	}
}
