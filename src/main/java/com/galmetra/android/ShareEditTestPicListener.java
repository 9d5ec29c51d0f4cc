package com.galmetra.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Closes the dialog and opens TestPicActivity to pick pictures.
 */
class ShareEditTestPicListener implements View.OnClickListener {
	private final Dialog dialog;
	private ShareEditPublishActivity activity;

	/**
	 * Constructs a new test picture listener.
	 *
	 * @param activity the share edit publish activity
	 * @param dialog the dialog
	 */
	ShareEditTestPicListener(ShareEditPublishActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intentPictureTest = new Intent(activity, TestPicActivity.class);
		activity.startActivity(intentPictureTest);
		dialog.dismiss();
	}

}
