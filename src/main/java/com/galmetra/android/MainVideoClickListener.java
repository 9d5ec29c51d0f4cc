/*
 * Starts VideoActivity from the main activity on click, then dismisses the dialog given at
 * construction. These are the same steps MainEquipmentCallback runs after the equipment screen.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class MainVideoClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final Dialog dialog;
	MainVideoClickListener(MainActivity parent, final Dialog temp) {
		activity = parent;
		dialog = temp;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, VideoActivity.class);
		activity.startActivity(intent);
		dialog.dismiss();
	}

}
