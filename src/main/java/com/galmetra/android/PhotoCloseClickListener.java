package com.galmetra.android;

import android.view.View;

/**
 * Closes the photo screen and leaves the cached images and shared selection state untouched.
 */
class PhotoCloseClickListener implements View.OnClickListener {
	private PhotoActivity activity;

	/**
	 * Constructs a new photo close click listener.
	 *
	 * @param activity the photo activity
	 */
	PhotoCloseClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
