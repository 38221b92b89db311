/*
 * Process-wide LRU of bitmaps keyed by URL, bounded by total bytes rather than by entry count,
 * which also serves as Volley's ImageCache through getBitmap and putBitmap.
 */
package com.talneren.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/** The in-memory bitmap cache, keyed by URL, shared by the banners and Volley's image loader. */
public class ImageLruCache implements ImageCache {

	private static ImageLruCache instance;
	private final LruCache<String, Bitmap> cache;

	protected ImageLruCache() {
		// The budget is one eighth of the VM heap limit in bytes, e.g. a 256 MB limit gives 32 MB;
		// sizeOf below reports bytes to match.
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLruCache getInstance() {
		if (instance == null) {
			instance = new ImageLruCache();
		}
		return instance;
	}

	public Bitmap getLruCache(String key) {
		return cache.get(key);
	}

	public void putLruCache(String key, Bitmap bitmap) {
		// Nulls are dropped because LruCache rejects them, so a failed download is simply not
		// cached.
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	@Override
	public Bitmap getBitmap(String url) {
		return getLruCache(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		putLruCache(url, bitmap);
	}
}
