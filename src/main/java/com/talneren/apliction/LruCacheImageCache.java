package com.talneren.apliction;

import com.talneren.cache.ImageLruCache;

/** Volley's image cache: the same LRU as ImageLruCache. */
public class LruCacheImageCache extends ImageLruCache {

	private static LruCacheImageCache instance;

	public static synchronized LruCacheImageCache getInstance() {
		if (instance == null) {
			// Its own instance with its own LruCache, apart from ImageLruCache.getInstance().
			instance = new LruCacheImageCache();
		}
		return instance;
	}
}
