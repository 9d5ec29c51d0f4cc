/*
 * Decodes an image file scaled down by a power of two, so that neither side of the result exceeds
 * size.
 */
package com.galmetra.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
	public static boolean enabled = true;

	public static int counter = 0;

	public static List<String> names = new ArrayList<String>();

	public static Bitmap decodeSampledBitmap(String imageFile, int size)
			throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				new File(imageFile)));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(bis, null, opts);
		bis.close();
		// scale grows until both dimensions, shifted right by scale, fit within size. For example,
		// a 1000x600 image with size 300 stops at scale 2 (250x150), which gives inSampleSize 4.
		int scale = 0;
		while ((opts.outWidth >> scale) > size
				|| (opts.outHeight >> scale) > size) {
			scale++;
		}
		// continue decoding
		bis = new BufferedInputStream(new FileInputStream(new File(imageFile)));
		opts.inSampleSize = (int) Math.pow(2, scale);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(bis, null, opts);
		} finally {
			bis.close();
		}
		return bitmap;
	}
}
