package com.galmetra.android;

import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/**
 * A non-empty result stores the login fields and retries the avatar upload. An empty list or a
 * failure calls autoLogin again.
 */
class EditUserCallback implements ListCallback<UserModel> {
	
		final EditActivity activity;
	
		EditUserCallback(EditActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void onSuccessList(List<UserModel> list) {
			if (list.size() > 0) {
				// Resets retryCount only after a user actually came back.
				activity.retryCount = 0;
				UserModel user = list.get(0);
				activity.prefs.putBoolean2("LOGIN_STATE", true);
				activity.prefs.putString("LOGIN_USERNAME", user.user_name);
				activity.prefs.putString("LOGIN_PHONE", user.phone);
				activity.prefs.putString("LOGIN_PASSWORD_ENCRYPT", user.password_encrypt);
				activity.prefs.putString("LOGIN_TOKEN", user.token);
				activity.prefs.putString("USER_ID", user.user_id);
				activity.prefs.putString("USER_NICKNAME", user.nick_name);
				activity.prefs.putString("USER_AVATAR", user.avatar);
				
				activity.apiRequest.loadCollectList(activity);
				activity.uploadAvatar(activity.avatarPath);
			} else {
				activity.autoLogin();
			}
		}
	
		@Override
		public void onFailure(Throwable error, int cookie, String errorMsg) {
			activity.autoLogin();
		}
	
		@Override
		public void onNoNetwork() {
		}
	
	}
