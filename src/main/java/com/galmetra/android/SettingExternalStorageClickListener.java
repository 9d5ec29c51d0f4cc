package com.galmetra.android;

import android.view.View;
import android.widget.RadioButton;

/**
 * Selects external storage for downloads.
 */
class SettingExternalStorageClickListener implements View.OnClickListener {
	private final RadioButton phoneButton;
	private final RadioButton externalButton;
	private SettingActivity activity;

	/**
	 * Constructs a new external storage click listener.
	 *
	 * @param activity the setting activity
	 * @param phoneButton the phone storage button
	 * @param externalButton the external storage button
	 */
	SettingExternalStorageClickListener(SettingActivity activity, RadioButton phoneButton,
			RadioButton externalButton) {
		this.activity = activity;
		this.phoneButton = phoneButton;
		this.externalButton = externalButton;
	}

	@Override
	public void onClick(View v) {
		// Both buttons are set by hand so exactly one is checked.
		phoneButton.setChecked(false);
		externalButton.setChecked(true);
		// LOCAL_STORAGE false means downloads go to external storage.
		activity.movePathView.setText(R.string.external_storage);
		// 将下载的选项设置为下载到外置设备上（SDCard）
		activity.prefs.putBoolean2("LOCAL_STORAGE", false);
	}

}
