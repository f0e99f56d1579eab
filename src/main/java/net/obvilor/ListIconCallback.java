/*
 * Callback given to AsyncImageLoader for one list row. When the download finishes, the drawable is
 * set on that row's icon view. The URL argument is ignored, so the row holder passed at
 * construction decides where the image goes.
 */
package net.obvilor;

import android.graphics.drawable.Drawable;

import net.obvilor.tools.AsyncImageLoader;

final class ListIconCallback implements AsyncImageLoader.ImageCallback {
	final ListViewActivity.DataAdapter adapter;
	private final ListViewActivity.CreditListView view;
	
	ListIconCallback(ListViewActivity.DataAdapter dataadapter, ListViewActivity.CreditListView creditlistview)
	{
		adapter = dataadapter;
		view = creditlistview;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String imageUrl) {
		view.image_icon.setImageDrawable(drawable);
	}
}
