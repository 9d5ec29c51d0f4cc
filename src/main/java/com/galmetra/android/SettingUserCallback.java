/*
 * A user-data callback for the settings screen whose success, failure and no-network handlers are
 * all empty, so a reply routed here changes nothing.
 */
package com.galmetra.android;

import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class SettingUserCallback implements DataRequest.ListCallback<UserModel> {
	private SettingActivity activity;

	/**
	 * Constructs a new user callback.
	 *
	 * @param activity the setting activity
	 */
	SettingUserCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<UserModel> result) {
	}

	@Override
	public void onFailure(Throwable arg0, int arg1, String arg2) {
	}

	@Override
	public void onNoNetwork() {
	}

}
