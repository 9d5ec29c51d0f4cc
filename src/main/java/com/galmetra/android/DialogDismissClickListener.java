package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the dialog; no choice is applied to the activity.
 */
class DialogDismissClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private ShareEditPublishActivity activity;

	/**
	 * Constructs a new dialog dismiss click listener.
	 *
	 * @param activity the share edit publish activity
	 * @param dialog the dialog
	 */
	DialogDismissClickListener(ShareEditPublishActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
