/*
 * AsyncTask that reads the target URL from the ImageView's tag, takes the bitmap from the cache or
 * downloads it on a background thread, caches any fresh download, then sets it on the main thread.
 */
package com.talneren.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talneren.cache.ImageLruCache;
import com.talneren.util.HttpClientUtil;

/** Loads the image whose URL is the ImageView's tag, through the LRU cache. */
public class AsyncImageLoaders extends AsyncTask<ImageView, Void, Bitmap> {

	private final ImageLruCache cache;
	private ImageView imageView;
	private String url;

	public AsyncImageLoaders(Context context, ImageLruCache cache) {
		// A null cache falls back to the shared instance.
		this.cache = cache != null ? cache : ImageLruCache.getInstance();
	}

	@Override
	protected Bitmap doInBackground(ImageView... params) {
		imageView = params[0];
		url = (String) imageView.getTag();
		Bitmap bitmap = cache.getLruCache(url);
		if (bitmap == null) {
			bitmap = HttpClientUtil.getBitmap(url);
			cache.putLruCache(url, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// The tag is checked again because a recycled view may have got a new URL while the task
		// ran; a stale image is then dropped.
		if (bitmap != null && url != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
