/*
 * Runs on the activity's worker thread. For each path in ImageUtils.names, it decodes a sampled
 * bitmap with the value 900 and saves it to the cache under the file's base name. An IOException
 * skips only that image. Afterwards it interrupts and clears the activity's workerThread.
 */
package com.galmetra.android;

import android.graphics.Bitmap;

import com.galmetra.android.util.CacheUtils;
import com.galmetra.android.util.ImageUtils;

import java.io.IOException;

class ShareUploadRunnable implements Runnable {
	private ShareEditPublishActivity activity;

	/**
	 * Constructs a new upload runnable.
	 *
	 * @param activity the share edit publish activity
	 */
	ShareUploadRunnable(ShareEditPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < ImageUtils.names.size(); i++) {
			try {
				String path = ImageUtils.names.get(i);
				Bitmap imageDecodeQuality = ImageUtils.decodeSampledBitmap(path, 900);
				// "/a/b/img_3.JPEG" gives "img_3"; when there is no dot after the last slash, the
				// name runs to the end of the path.
				int nameStart = path.lastIndexOf("/") + 1;
				int nameEnd = path.lastIndexOf(".");
				if (nameEnd < nameStart) {
					nameEnd = path.length();
				}
				CacheUtils.saveBitmap(imageDecodeQuality,
						"" + path.substring(nameStart, nameEnd));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		activity.workerThread.interrupt();
		activity.workerThread = null;
	}

}
