package com.galmetra.android;

import android.view.View;

class AppraisalDismissClickListener implements View.OnClickListener {
	private AppraisalActivity activity;

	/**
	 * Constructs a new appraisal dismiss click listener.
	 *
	 * @param activity the appraisal activity
	 */
	AppraisalDismissClickListener(AppraisalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shares with option 1 before the dialog is closed.
		activity.shareToWeixin(1);
		activity.shareDialog.dismiss();
	}

}
