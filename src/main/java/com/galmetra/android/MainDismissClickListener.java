/*
 * Dismisses the dialog passed in at construction when the attached view is clicked.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

class MainDismissClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final MainActivity activity;
	MainDismissClickListener(MainActivity parent, final Dialog temp) {
		activity = parent;
		dialog = temp;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
