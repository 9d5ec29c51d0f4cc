/*
 * Hides the main activity's blackBackground whenever the watched popup is dismissed, by any route.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.PopupWindow;

class MainPopupDismissListener implements PopupWindow.OnDismissListener {

	final MainActivity activity;
	MainPopupDismissListener(MainActivity parent) {
		activity = parent;
	}

	@Override
	public void onDismiss() {
		activity.blackBackground.setVisibility(View.GONE);
	}

}
