/*
 * Handles a silent re-login made before a share is published. A non-empty reply resets the retry
 * count, stores the user's login details, nickname and avatar in the shared preferences, reloads
 * the collect list and then submits the share. An empty reply or a failure calls reLogin instead.
 * With no network nothing happens, so the share is neither submitted nor retried.
 */
package com.galmetra.android;

import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class ShareEditLoginCallback implements DataRequest.ListCallback<UserModel> {
	private ShareEditPublishActivity activity;
	private final DataRequest requestHelper;

	/**
	 * Constructs a new share edit login callback.
	 *
	 * @param activity the share edit publish activity
	 * @param requestHelper the data request helper
	 */
	ShareEditLoginCallback(ShareEditPublishActivity activity, DataRequest requestHelper) {
		this.activity = activity;
		this.requestHelper = requestHelper;
	}

	@Override
	public void onSuccessList(List<UserModel> result) {
		if (result.size() > 0) {
			// The retry count is cleared only on this path; empty replies and failures go to
			// reLogin with it unchanged.
			activity.retryCount = 0;
			UserModel user = result.get(0);
			ShareEditPublishActivity.prefs.putBoolean2("LOGIN_STATE", true);
			ShareEditPublishActivity.prefs.putString("LOGIN_USERNAME", user.user_name);
			ShareEditPublishActivity.prefs.putString("LOGIN_PHONE", user.phone);
			ShareEditPublishActivity.prefs.putString("LOGIN_PASSWORD_ENCRYPT", user.password_encrypt);
			ShareEditPublishActivity.prefs.putString("LOGIN_TOKEN", user.token);
			ShareEditPublishActivity.prefs.putString("USER_ID", user.user_id);
			ShareEditPublishActivity.prefs.putString("USER_NICKNAME", user.nick_name);
			ShareEditPublishActivity.prefs.putString("USER_AVATAR", user.avatar);
			requestHelper.loadCollectList(activity);
			// The submit is called last, after the new token and user id are in the preferences.
			activity.submitShare();
		} else {
			activity.reLogin();
		}
	}

	@Override
	public void onFailure(Throwable arg0, int arg1, String arg2) {
		activity.reLogin();
	}

	@Override
	public void onNoNetwork() {
	}

}
