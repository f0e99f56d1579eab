/*
 * Receives the drawable AsyncImageLoader produces for a CreditDetail screen and shows it in that
 * screen's larger app image view.
 */
package net.obvilor;

import android.graphics.drawable.Drawable;

import net.obvilor.tools.AsyncImageLoader;

final class AppImageCallback implements AsyncImageLoader.ImageCallback {
	final CreditDetail detail;
	
	AppImageCallback(CreditDetail creditDetail) {
		this.detail = creditDetail;
	}

	@Override
	public final void imageLoaded(Drawable imageDrawable, String imageUrl) {
    	detail.appImageView.setImageDrawable(imageDrawable);	
	}
  }
