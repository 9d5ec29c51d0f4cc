/*
 * Delivers a ThumbLoadThread result to its callback on whichever thread runs it. It reads the
 * thread's bitmap field at that moment, so the value passed may be null.
 */
package com.galmetra.android.util;

import android.widget.ImageView;

class ThumbPostRunnable implements Runnable {

	final ThumbLoadThread thread;

	private final BitmapCache.ImageCallback callback;
	private final ImageView view;
	private final String url;

	ThumbPostRunnable(ThumbLoadThread thread, BitmapCache.ImageCallback callback,
			ImageView view, String url) {
		this.thread = thread;
		this.callback = callback;
		this.view = view;
		this.url = url;
	}

	@Override
	public void run() {
		callback.onImageLoaded(view, thread.bitmap, url);
	}
}
