/*
 * Receives a user list for EditActivity. The first user's login state, credentials, token, id,
 * nickname and avatar are written to perStore. The activity then reloads the collect list and
 * uploads activity.photoPath through uploadAvatar. An empty list or a failure calls autoLogin
 * instead, and no network does nothing.
 */
package com.galmetra.android;

import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class EditUserCallback implements ListCallback<UserModel> {
	
		final EditActivity activity;
	
		EditUserCallback(EditActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void onSuccessList(List<UserModel> list) {
			if (list.size() > 0) {
				// Resetting retryCount here, and only on success, means repeated autoLogin rounds
				// keep counting until a user comes back.
				activity.retryCount = 0;
				UserModel user = list.get(0);
				activity.perStore.putBoolean2("LOGIN_STATE", true);
				activity.perStore.putString("LOGIN_USERNAME", user.user_name);
				activity.perStore.putString("LOGIN_PHONE", user.phone);
				activity.perStore.putString("LOGIN_PASSWORD_ENCRYPT", user.password_encrypt);
				activity.perStore.putString("LOGIN_TOKEN", user.token);
				activity.perStore.putString("USER_ID", user.user_id);
				activity.perStore.putString("USER_NICKNAME", user.nick_name);
				activity.perStore.putString("USER_AVATAR", user.avatar);
				
				activity.apiRequest.loadCollectList(activity);
				activity.uploadAvatar(activity.photoPath);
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
