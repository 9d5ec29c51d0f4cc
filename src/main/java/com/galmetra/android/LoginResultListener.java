/*
 * Handles the login response. Failure or no network only closes the loading indicator. A non-empty
 * list stores the first user's login state, name, phone, encrypted password, token, id, nickname,
 * avatar and admin flag in a PreferenceStore. It then loads the collect list, refreshes
 * ShareFragmentView if it has an instance, and closes loading with a success message.
 */
package com.galmetra.android;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.view.ShareFragmentView;

import java.util.List;

class LoginResultListener implements DataRequest.ListCallback<UserModel> {

	final LoginActivity activity;

	LoginResultListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onFailure(Throwable error, int code, String message) {
		AppUtils.closeLoading(activity, null, false);
	}

	@Override
	public void onNoNetwork() {
		AppUtils.closeLoading(activity, null, false);
	}

	@Override
	public void onSuccessList(List<UserModel> result) {
		// With an empty list nothing is stored and closeLoading is not called.
		if (result.size() > 0) {
			UserModel userModel = result.get(0);
			// The new store is assigned to the activity field, replacing any earlier instance
			// before the writes.
			activity.database = new PreferenceStore(activity);
			activity.database.putBoolean2("LOGIN_STATE", true);
			activity.database.putString("LOGIN_USERNAME",
				userModel.user_name
			);
			activity.database.putString("LOGIN_PHONE", userModel.phone);
			activity.database.putString("LOGIN_PASSWORD_ENCRYPT",
				userModel.password_encrypt
			);
			activity.database.putString("LOGIN_TOKEN", userModel.token);
			activity.database.putString("USER_ID", userModel.user_id);
			activity.database.putString("USER_NICKNAME",
				userModel.nick_name
			);
			activity.database.putString("USER_AVATAR", userModel.avatar);
			activity.database.putBoolean2("USER_ADMIN", userModel.admin);
			activity.userRequest.loadCollectList(activity);
			if (ShareFragmentView.instance != null) {
				ShareFragmentView.instance.onHeaderRefresh(null);
			}
			AppUtils.closeLoading(activity, "登录成功", true);
		}
	}

}
