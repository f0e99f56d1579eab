/*
 * Loads drawables by URL, keeping an in-memory cache of soft references. A cached drawable that is
 * still alive is returned at once. On a miss, a download thread is started, its result goes
 * through ImageLoadHandler to the caller's ImageCallback, and loadDrawable returns null, so
 * callers must wait for the callback.
 */
package net.obvilor.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	    /**
	     * Keys are image URLs and values are SoftReferences, as the casts below expect. A key
	     * whose drawable has been reclaimed does not count as a hit.
	     */
	    Map imageCache=new HashMap();  
      
    public AsyncImageLoader() {  
          
    }  
      
   
       
    public Drawable loadDrawable(Context context,final String imageUrl, final ImageCallback imageCallback) {  
        
        if (imageCache.containsKey(imageUrl)) {  
            SoftReference softReference = (SoftReference) imageCache.get(imageUrl);  
            if (softReference.get() != null) {  
                return (Drawable) softReference.get();  
            }  
        }  
        // Nothing tracks loads already in progress, so two requests for the same URL made before
        // it is cached each start their own download.
        final ImageLoadHandler handler = new ImageLoadHandler(this, imageCallback, imageUrl);  
        new ImageDownloadThread(this,context, imageUrl, handler).start();  
        return null;  
    }  

    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, String imageUrl);
    }
}
