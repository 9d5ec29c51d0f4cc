/*
 * Handles a user-list response for SharePublishActivity. A non-empty list stores the first user's
 * session and profile in prefs, reloads the collect list and calls submit. An empty list or a
 * failure falls back to autoLogin, and no-network does nothing.
 */
package com.galmetra.android;

import com.galmetra.android.model.UserModel;

import java.util.List;

class LoginUserCallback implements com.galmetra.android.util.DataRequest.ListCallback<UserModel>{
    final SharePublishActivity activity;
    private final com.galmetra.android.util.DataRequest client;

    LoginUserCallback(SharePublishActivity activity, com.galmetra.android.util.DataRequest client)
    {
        this.activity = activity;
        this.client = client;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg)
    {
        this.activity.autoLogin();
    }

    @Override
    public void onNoNetwork()
    {
    }

    @Override
    public void onSuccessList(List<UserModel> list)
    {
        if (list.size() > 0)
        {
            // pickCount is reset to 0 before anything is saved.
            this.activity.pickCount = 0;
            UserModel user = list.get(0);
            // Any later users in the list are ignored; the boolean flag and all seven strings come
            // from list.get(0).
            this.activity.prefs.putBoolean2("LOGIN_STATE", true);
            this.activity.prefs.putString("LOGIN_USERNAME", user.user_name);
            this.activity.prefs.putString("LOGIN_PHONE", user.phone);
            this.activity.prefs.putString("LOGIN_PASSWORD_ENCRYPT", user.password_encrypt);
            this.activity.prefs.putString("LOGIN_TOKEN", user.token);
            this.activity.prefs.putString("USER_ID", user.user_id);
            this.activity.prefs.putString("USER_NICKNAME", user.nick_name);
            this.activity.prefs.putString("USER_AVATAR", user.avatar);
            // Calls run in a fixed order: the session is saved first, then the collect list is
            // requested, and submit comes last.
            this.client.loadCollectList(this.activity);
            this.activity.submit();
        }
        else
        {
            // An empty result is treated like a failure and retries through autoLogin.
            this.activity.autoLogin();
        }
    }
}
