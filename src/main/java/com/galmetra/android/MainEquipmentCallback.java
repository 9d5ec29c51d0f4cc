/*
 * Runs when the equipment screen calls onDone: it starts VideoActivity from the click listener's
 * activity, then dismisses the dialog captured when that screen was opened.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.content.Intent;

import com.galmetra.android.listener.VoidCallback;

class MainEquipmentCallback implements VoidCallback {

	final MainEquipmentClickListener parent;
	private final Dialog dialog;

	MainEquipmentCallback(MainEquipmentClickListener t, final Dialog temp) {
		parent = t;
		dialog = temp;
	}

	@Override
	public void onDone() {
		Intent intent = new Intent(parent.activity, VideoActivity.class);
		parent.activity.startActivity(intent);
		dialog.dismiss();
	}

}
