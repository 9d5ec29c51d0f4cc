/*
 * Handles the done action of the image grid. It copies the adapter's selected paths into a new
 * list, then finishes the current TestPicActivity instance, if one exists, and finally the grid
 * activity itself.
 */
package com.galmetra.android;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class ImageGridDoneClickListener implements View.OnClickListener {

	final ImageGridActivity activity;

	ImageGridDoneClickListener(ImageGridActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> list = new ArrayList<String>();
		Collection<String> c = activity.imageAdapter.selectedPaths.values();
		Iterator<String> it = c.iterator();
		for (; it.hasNext(); ) {
			list.add(it.next());
		}
		if (TestPicActivity.currentInstance != null) {
			TestPicActivity.currentInstance.finish();
		}
		activity.finish();
	}

}
