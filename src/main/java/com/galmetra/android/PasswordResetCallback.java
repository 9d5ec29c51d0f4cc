/*
 * On a non-empty reply, signs the user in from the first returned record. A new PreferenceStore is
 * assigned to activity.cacheStore and filled with login state, credentials, token, id, nickname
 * and avatar. Any open LoginActivity is finished, and closeLoading shows the password-changed
 * string. An empty list writes nothing and makes no closeLoading call. Failure or no network
 * closes loading without a message.
 */
package com.galmetra.android;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class PasswordResetCallback implements ListCallback<UserModel> {
	final ForgetPasswordActivity activity;		
		
	PasswordResetCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<UserModel> list) {
		if (list.size() > 0) {
			UserModel user = list.get(0);
			activity.cacheStore = new PreferenceStore(activity);
			activity.cacheStore.putBoolean2("LOGIN_STATE", true);
			activity.cacheStore.putString("LOGIN_USERNAME", user.user_name);
			activity.cacheStore.putString("LOGIN_PHONE", user.phone);
			activity.cacheStore.putString("LOGIN_PASSWORD_ENCRYPT", user.password_encrypt);
			activity.cacheStore.putString("LOGIN_TOKEN", user.token);
			activity.cacheStore.putString("USER_ID", user.user_id);
			activity.cacheStore.putString("USER_NICKNAME", user.nick_name);
			activity.cacheStore.putString("USER_AVATAR", user.avatar);				
			// LoginActivity.instance is a static reference, so a null value means there is no
			// login screen to close.
			if (LoginActivity.instance != null)
				LoginActivity.instance.finish();
			AppUtils.closeLoading(activity, activity.getResources().getString(R.string.change_pass_success), true);
		}
	}

	@Override
	public void onFailure(Throwable error, int cookie, String errorMsg) {
		AppUtils.closeLoading(activity, null, false);
	}

	@Override
	public void onNoNetwork() {
		AppUtils.closeLoading(activity, null, false);		
	}

}
