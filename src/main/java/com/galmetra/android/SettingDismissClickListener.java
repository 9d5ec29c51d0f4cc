package com.galmetra.android;

import android.view.View;

/**
 * Closes the storage path dialog without changing the stored choice.
 */
class SettingDismissClickListener implements View.OnClickListener {
	private SettingActivity activity;

	/**
	 * Constructs a new dismiss click listener.
	 *
	 * @param activity the setting activity
	 */
	SettingDismissClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 取消弹出框
		activity.pathDialog.dismiss();
	}

}
