/*
 * Completes registration once the server returns the new user. It finishes any open login screen,
 * then writes the login state, phone, token, user id, nickname and encrypted password to a
 * preference store. Finally it closes the loading indicator with a success message. Failure and
 * no-network only close the indicator without a message, and an empty result leaves it open.
 */
package com.galmetra.android;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class RegisterLoginCallback implements DataRequest.ListCallback<UserModel> {
	private RegisterActivity activity;

	/**
	 * Constructs a new login callback.
	 *
	 * @param activity the register activity
	 */
	RegisterLoginCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<UserModel> result) {
		if (result.size() > 0) {
			UserModel user = result.get(0);

			// 关闭登录页面
			if (LoginActivity.instance != null) {
				LoginActivity.instance.finish();
			}

			// The store is created here and kept on the activity's field, replacing any earlier
			// one.
			activity.database = new PreferenceStore(activity);
			activity.database.putBoolean2("LOGIN_STATE", true);
			// Both the username and the phone come from the phone field the user typed, not from
			// the returned user object, unlike the other stored values.
			activity.database.putString("LOGIN_USERNAME", activity.phoneEdit.getText().toString());
			activity.database.putString("LOGIN_PHONE", activity.phoneEdit.getText().toString());
			activity.database.putString("LOGIN_PASSWORD_ENCRYPT", user.password_encrypt);
			activity.database.putString("USER_NICKNAME", user.nick_name);
			activity.database.putString("LOGIN_TOKEN", user.token);
			activity.database.putString("USER_ID", user.user_id);

			AppUtils.closeLoading(activity, activity.getResources().getString(R.string.register_success), true);
		}
	}

	@Override
	public void onFailure(Throwable arg0, int arg1, String arg2) {
		AppUtils.closeLoading(activity, null, false);
	}

	@Override
	public void onNoNetwork() {
		AppUtils.closeLoading(activity, null, false);
	}

}
