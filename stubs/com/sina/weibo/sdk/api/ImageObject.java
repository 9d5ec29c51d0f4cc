/* Stand-in for the Weibo SDK: a shared image (b(bitmap) = setImageObject). */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
	public Bitmap image;

	/**
	 * Keeps the Bitmap itself, where the Weibo SDK compresses it into imageData bytes.
	 */
	public void b(Bitmap bitmap) {
		image = bitmap;
	}
}
