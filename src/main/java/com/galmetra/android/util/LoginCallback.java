/*
 * Handles the result of a re-login made for another list request, and carries that request's url,
 * params, flags, view and callback. A non-empty user list saves the session in
 * DataRequest.dbHelper, refreshes the collection entries and sends the original request again with
 * the new token. An empty list or a failure goes back to host.loginAndRetry with the same
 * arguments.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.view.View;

import com.galmetra.android.model.UserModel;

import java.util.List;

//用户登录后加载数据
class LoginCallback implements DataRequest.ListCallback<UserModel> {

	final DataRequest host;

	private final net.tsz.afinal.http.AjaxParams params;
	private final Context context;
	private final String url;
	private final String tag;
	private final boolean showLoading;
	private final boolean cacheEnabled;
	private final View view;
	private final DataRequest.ListCallback callback;

	LoginCallback(DataRequest host, net.tsz.afinal.http.AjaxParams params, Context context,
			String url, String tag, boolean showLoading, boolean cacheEnabled,
			View view, DataRequest.ListCallback callback) {
		this.host = host;
		this.params = params;
		this.context = context;
		this.url = url;
		this.tag = tag;
		this.showLoading = showLoading;
		this.cacheEnabled = cacheEnabled;
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String exception) {
		host.loginAndRetry(context, url, params, tag, showLoading, cacheEnabled,
				view, callback);
	}

	@Override
	public void onSuccessList(List<UserModel> list) {
		if (list.size() > 0) {
			// The retry counter on host is reset only here, after a successful login.
			host.loginRetryCount = 0;
			UserModel userModel = list.get(0);
			DataRequest.dbHelper.putBoolean2("LOGIN_STATE", true);
			DataRequest.dbHelper.putString("LOGIN_USERNAME",
					userModel.user_name);
			DataRequest.dbHelper.putString("LOGIN_PHONE", userModel.phone);
			DataRequest.dbHelper.putString("LOGIN_PASSWORD_ENCRYPT",
					userModel.password_encrypt);
			DataRequest.dbHelper.putString("LOGIN_TOKEN", userModel.token);
			DataRequest.dbHelper.putString("USER_ID", userModel.user_id);
			DataRequest.dbHelper.putString("USER_NICKNAME",
					userModel.nick_name);
			DataRequest.dbHelper.putString("USER_AVATAR", userModel.avatar);
			// The old token is removed before the new one is put, so the repeated request carries
			// only the token from userModel.
			params.remove("token");
			params.put("token", userModel.token);
			// 加载收藏数据
			host.loadCollectList(context);
			// The original request is sent again with the same view, flags and callback, so the
			// caller's callback gets that request's result rather than the login result.
			host.postForListCached(context, url, params, tag, showLoading,
					cacheEnabled, view, callback);
		} else {
			host.loginAndRetry(context, url, params, tag, showLoading,
					cacheEnabled, view, callback);
		}
	}

	@Override
	public void onNoNetwork() {

	}

}
