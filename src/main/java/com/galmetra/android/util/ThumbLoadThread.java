/*
 * Loads one thumbnail in the background. run decodes the bitmap and stores it in cache under key.
 * If a callback was given, it then posts a ThumbPostRunnable to cache.handler to deliver the
 * bitmap.
 */
package com.galmetra.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

class ThumbLoadThread extends Thread {

	final BitmapCache cache;

	/**
	 * Not final, because the posted runnable reads it after run has assigned it.
	 */
	Bitmap bitmap;

	private final boolean useFile;
	private final String path;
	private final String url;
	private final String key;
	private final BitmapCache.ImageCallback callback;
	private final ImageView view;

	ThumbLoadThread(BitmapCache cache, boolean useFile, String path,
			String url, String key, BitmapCache.ImageCallback callback, ImageView view) {
		this.cache = cache;
		this.useFile = useFile;
		this.path = path;
		this.url = url;
		this.key = key;
		this.callback = callback;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			// When useFile is set, the local path is tried first, and a null decode falls back to
			// cache.decodeSampled(url). Exceptions are swallowed, so bitmap can remain null and is
			// still put in the cache.
			if (useFile) {
				bitmap = BitmapFactory.decodeFile(path);
				if (bitmap == null) {
					bitmap = cache.decodeSampled(url);
				}
			} else {
				bitmap = cache.decodeSampled(url);
			}
		} catch (Exception e) {
		}
		Log.e(cache.tag, "-------thumb------" + bitmap);
		cache.putCache(key, bitmap);
		if (callback != null) {
			cache.handler.post(new ThumbPostRunnable(this, callback, view, url));
		}
	}

}
