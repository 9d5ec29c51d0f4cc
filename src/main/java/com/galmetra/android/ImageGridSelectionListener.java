/*
 * After each select event, writes the size of the shared ImageUtils.names collection into
 * numberView as text; the position passed in is ignored.
 */
package com.galmetra.android;

import com.galmetra.android.util.ImageGridAdapter;
import com.galmetra.android.util.ImageUtils;

class ImageGridSelectionListener implements ImageGridAdapter.OnSelectListener {

	final ImageGridActivity activity;

	ImageGridSelectionListener(ImageGridActivity parent) {
		activity = parent;
	}

	@Override
	public void onSelect(int position) {
		activity.numberView.setText(ImageUtils.names.size() + "");
	}

}
