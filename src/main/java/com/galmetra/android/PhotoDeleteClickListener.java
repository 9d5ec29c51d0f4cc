package com.galmetra.android;

import android.view.View;

import com.galmetra.android.util.CacheUtils;
import com.galmetra.android.util.ImageUtils;

class PhotoDeleteClickListener implements View.OnClickListener {
	private PhotoActivity activity;

	/**
	 * Constructs a new photo delete click listener.
	 *
	 * @param activity the photo activity
	 */
	PhotoDeleteClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 清除缓存
		if (activity.imageViews.size() == 1) {
			// Deleting the only remaining image resets the shared names and counter, removes the
			// cache directory and closes the screen.
			ImageUtils.names.clear();
			ImageUtils.counter = 0;
			CacheUtils.clearCache();
			activity.finish();
		} else {
			// Takes the name between the last '/' and the last '.', so "/a/b/img_3.JPEG" gives
			// "img_3", or the whole name when it has no '.'.
			int end = activity.imagePaths.get(activity.currentPosition).lastIndexOf(".");
			if (end < activity.imagePaths.get(activity.currentPosition).lastIndexOf("/") + 1)
				end = activity.imagePaths.get(activity.currentPosition).length();
			String tempPath = activity.imagePaths.get(activity.currentPosition).substring(
					activity.imagePaths.get(activity.currentPosition).lastIndexOf("/") + 1, end);

			activity.imagePaths.remove(activity.currentPosition);
			activity.selectedPaths.add(tempPath);
			activity.selectedIndex--;

			activity.viewPager.removeAllViews();

			// Removed at the same index as imagePaths so paths and views stay aligned.
			activity.imageViews.remove(activity.currentPosition);
			activity.pagerAdapter.setViews(activity.imageViews);
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}
}
