/*
 * Receives the drawable AsyncImageLoader produces for a CreditDetail screen and puts it into that
 * screen's icon view.
 */
package net.obvilor;

import android.graphics.drawable.Drawable;

import net.obvilor.tools.AsyncImageLoader;

final class AppIconCallback implements AsyncImageLoader.ImageCallback {
	final CreditDetail detail;
	
	AppIconCallback(CreditDetail creditDetail) {
		this.detail = creditDetail;
	}

	@Override
	public final void imageLoaded(Drawable imageDrawable, String imageUrl) {
    	detail.appIconView.setImageDrawable(imageDrawable);	
	}
  }
