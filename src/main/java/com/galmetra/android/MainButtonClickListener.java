/*
 * Opens the main activity's host selection popup through showHostPopup on click.
 */
package com.galmetra.android;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {

	final MainActivity activity;
	MainButtonClickListener(MainActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.showHostPopup();
	}

}
