/*
 * Redraws the image grid on any item click by notifying its adapter; the position, view and id
 * arguments are ignored.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {

	final ImageGridActivity activity;

	ImageGridItemClickListener(ImageGridActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
		activity.imageAdapter.notifyDataSetChanged();
	}

}
