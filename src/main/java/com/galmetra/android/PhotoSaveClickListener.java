package com.galmetra.android;

import android.view.View;

import com.galmetra.android.util.CacheUtils;
import com.galmetra.android.util.ImageUtils;

/**
 * Publishes the remaining paths and counter to ImageUtils, then deletes cache files of removed
 * images.
 */
class PhotoSaveClickListener implements View.OnClickListener {
	private PhotoActivity activity;

	/**
	 * Constructs a new photo save click listener.
	 *
	 * @param activity the photo activity
	 */
	PhotoSaveClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 传递数据
		ImageUtils.names = activity.imagePaths;
		ImageUtils.counter = activity.selectedIndex;

		// 清除多余的缓存
		for (int i = 0; i < activity.selectedPaths.size(); i++) {
			// Stored names have no extension, so ".JPEG" is appended to match the cached file.
			CacheUtils.deleteFile(activity.selectedPaths.get(i) + ".JPEG");
		}

		activity.finish();
	}

}
