/*
 * Stops the AirplayClient whenever the dialog this listener is attached to is dismissed, whatever
 * caused the dismissal.
 */
package com.galmetra.android;

import android.content.DialogInterface;

import com.galmetra.android.util.AirplayClient;

class MainDialogDismissListener implements DialogInterface.OnDismissListener {

	final MainActivity activity;
	MainDialogDismissListener(MainActivity parent) {
		activity = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AirplayClient.getInstance(activity).stop();
	}

}
