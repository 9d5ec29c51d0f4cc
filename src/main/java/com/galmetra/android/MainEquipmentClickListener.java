/*
 * Opens the equipment screen on click, passing a callback that holds this listener and the dialog.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

class MainEquipmentClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final Dialog dialog;
	MainEquipmentClickListener(MainActivity parent, final Dialog temp) {
		activity = parent;
		dialog = temp;
	}

	@Override
	public void onClick(View v) {
		EquipmentActivity.start(activity,
			new MainEquipmentCallback(this, dialog));
	}

}
