package com.galmetra.android;

import android.view.View;
import android.widget.RadioButton;

/**
 * Selects phone storage for downloads.
 */
class SettingPhoneStorageClickListener implements View.OnClickListener {
	private final RadioButton phoneButton;
	private final RadioButton externalButton;
	private SettingActivity activity;

	/**
	 * Constructs a new phone storage click listener.
	 *
	 * @param activity the setting activity
	 * @param phoneButton the phone storage button
	 * @param externalButton the external storage button
	 */
	SettingPhoneStorageClickListener(SettingActivity activity, RadioButton phoneButton,
			RadioButton externalButton) {
		this.activity = activity;
		this.phoneButton = phoneButton;
		this.externalButton = externalButton;
	}

	@Override
	public void onClick(View v) {
		// Both buttons are set by hand so exactly one is checked.
		phoneButton.setChecked(true);
		externalButton.setChecked(false);
		// LOCAL_STORAGE true means downloads go to phone storage.
		activity.movePathView.setText(R.string.phone_storage);
		// 将下载的选项设置为下载到手机上
		activity.prefs.putBoolean2("LOCAL_STORAGE", true);
	}

}
