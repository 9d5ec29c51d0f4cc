/*
 * A MovieModel that also carries a Bitmap in the public bitmap field.
 */
package com.galmetra.android.video.local;

import android.graphics.Bitmap;

import com.galmetra.android.model.MovieModel;

/**
 * Video 和 Bitmap的组合
 * */
public class VideoBitmap extends MovieModel {
	private static final long serialVersionUID = 1L;
	public Bitmap bitmap;
}
