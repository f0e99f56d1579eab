package net.obvilor.tools;

import android.graphics.drawable.Drawable;

/**
 * Receives images that loadDrawable could not return from its cache.
 */
public interface AsyncImageLoader$ImageCallback {  
    public void imageLoaded(Drawable imageDrawable, String imageUrl);   
}
