/*
 * Finishes the image grid activity when the attached view is clicked; nothing else is done.
 */
package com.galmetra.android;

import android.view.View;

class ImageGridBackClickListener implements View.OnClickListener {

	final ImageGridActivity activity;

	ImageGridBackClickListener(ImageGridActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
