/*
 * Dismisses the disconnect dialog built by MainAirplayRemoveRunnable, reaching it through that
 * runnable's activity field.
 */
package com.galmetra.android;

import android.view.View;

class MainAirplayDisconnectClickListener implements View.OnClickListener {

	final MainAirplayRemoveRunnable parent;

	MainAirplayDisconnectClickListener(MainAirplayRemoveRunnable t) {
		parent = t;
	}

	@Override
	public void onClick(View v) {
		parent.activity.popupDialog.dismiss();
	}

}
