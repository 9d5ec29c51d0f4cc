package com.galmetra.android.video.local;

import android.graphics.Bitmap;

/**
 * Video 和 Bitmap的组合
 * */
public class VideoBitmap extends Video {
	/**
	 * Fixed serial version; this subclass only adds a bitmap field.
	 */
	private static final long serialVersionUID = 1L;
	public Bitmap bitmap;
}
