package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

class ShareEditDialogConfirmListener implements View.OnClickListener {
	private final Dialog dialog;
	private ShareEditPublishActivity activity;

	/**
	 * Constructs a new dialog confirm listener.
	 *
	 * @param activity the share edit publish activity
	 * @param dialog the dialog
	 */
	ShareEditDialogConfirmListener(ShareEditPublishActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the camera opens.
		dialog.dismiss();
		activity.openCamera();
	}

}
