/*
 * Opens BestVRActivity with the handpick activity's savedBanner, which is read when the click
 * happens rather than when the listener is built.
 */
package com.galmetra.android;

import android.view.View;

class BestVRClickListener implements View.OnClickListener {
	
	final HandpickViewActivity activity;

	BestVRClickListener(HandpickViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BestVRActivity.start(activity, activity.savedBanner);
	}
    
}
