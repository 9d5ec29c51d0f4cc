/*
 * An Activity subclass that keeps decoded bitmaps in a soft-reference map keyed by local path or
 * URL. display serves a cached bitmap at once; on a miss it blanks the view and starts a
 * ThumbLoadThread with this cache. decodeSampled downsizes a local image file by a power of two,
 * and putCache stores a result under its path.
 */
package com.galmetra.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片加载类
 * 
 */
public class BitmapCache extends Activity {

	public interface ImageCallback {
		public void onImageLoaded(final ImageView imageView, final Bitmap bitmap,
				final Object... params);
	}

	public final String tag = getClass().getSimpleName();

	/**
	 * UI Handler
	 */
	public Handler handler = new Handler();

	/**
	 * The garbage collector may clear these soft references. Cleared entries stay in the map and
	 * are treated as misses.
	 */
	private HashMap<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * The first pass decodes only the bounds, since decodeStream returns no pixels when
	 * inJustDecodeBounds is set. The second pass decodes with the computed sample size.
	 */
	public Bitmap decodeSampled(String filePath) throws IOException {
		BufferedInputStream opt = new BufferedInputStream(
				new FileInputStream(new File(filePath)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(opt, null, options);
		opt.close();
		int scale = 0;
		// The loop halves the size until both sides are at most 256. For 1000x600: shift 1 gives
		// 500x300, still too big; shift 2 gives 250x150, so scale is 2 and inSampleSize is 4.
		while ((options.outWidth >> scale) > 256
				|| (options.outHeight >> scale) > 256) {
			scale += 1;
		}
		// The first stream has already been consumed and closed, so the file is opened again for
		// the real decode.
		opt = new BufferedInputStream(
				new FileInputStream(new File(filePath)));
		options.inSampleSize = (int) Math.pow(2.0D, scale);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeStream(opt, null, options);
		opt.close();
		return bitmap;
	}

	public void display(final ImageView imageView, final String filePath,
			final String url, final ImageCallback callback) {
		if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(url)) {
			Log.e(tag, "no paths pass in");
			return;
		}

		final String path;
		final boolean isLocalFile;
		// A non-empty filePath wins over url even when both are given.
		if (!TextUtils.isEmpty(filePath)) {
			path = filePath;
			isLocalFile = true;
		} else if (!TextUtils.isEmpty(url)) {
			path = url;
			isLocalFile = false;
		} else
			return;

		if (memoryCache.containsKey(path)) {
			SoftReference<Bitmap> reference = memoryCache.get(path);
			Bitmap bitmap = reference.get();
			if (bitmap != null) {
				if (callback != null) {
					// The callback always receives url as its extra parameter, even when the image
					// came from filePath.
					callback.onImageLoaded(imageView, bitmap, url);
				}
				imageView.setImageBitmap(bitmap);
				Log.d(tag, "hit cache");
				return;
			}

		}
		// Clearing the view first keeps a recycled ImageView from showing its previous image while
		// the thread loads.
		imageView.setImageBitmap(null);
		new ThumbLoadThread(this, isLocalFile, filePath, url, path, callback,
				imageView).start();
	}

	public void putCache(String path, Bitmap bitmap) {
		// Empty paths and null bitmaps are ignored, so display can never hit a null-keyed entry.
		if (TextUtils.isEmpty(path) || bitmap == null) {
			return;
		}
		memoryCache.put(path, new SoftReference<Bitmap>(bitmap));
	}

}
