package com.galmetra.android;

import com.galmetra.android.model.UserModel;

import java.util.List;

/**
 * A non-empty user list stores the session and submits again. An empty list or a failure calls
 * autoLogin again; no network does nothing.
 */
class LoginUserCallback implements com.galmetra.android.util.DataRequest.ListCallback<UserModel>{
    final SharePublishActivity activity;
    private final com.galmetra.android.util.DataRequest client;

    LoginUserCallback(SharePublishActivity paramSharePublishActivity, com.galmetra.android.util.DataRequest paramClient)
    {
        this.activity = paramSharePublishActivity;
        this.client = paramClient;
    }

    @Override
    public void onFailure(Throwable paramThrowable, int paramInt, String paramString)
    {
        this.activity.autoLogin();
    }

    @Override
    public void onNoNetwork()
    {
    }

    @Override
    public void onSuccessList(List<UserModel> paramList)
    {
        // Only the first user is used, and pickCount is reset before the prefs are written.
        if (paramList.size() > 0)
        {
            this.activity.pickCount = 0;
            UserModel localUserModel = paramList.get(0);
            this.activity.prefs.putBoolean2("LOGIN_STATE", true);
            this.activity.prefs.putString("LOGIN_USERNAME", localUserModel.user_name);
            this.activity.prefs.putString("LOGIN_PHONE", localUserModel.phone);
            this.activity.prefs.putString("LOGIN_PASSWORD_ENCRYPT", localUserModel.password_encrypt);
            this.activity.prefs.putString("LOGIN_TOKEN", localUserModel.token);
            this.activity.prefs.putString("USER_ID", localUserModel.user_id);
            this.activity.prefs.putString("USER_NICKNAME", localUserModel.nick_name);
            this.activity.prefs.putString("USER_AVATAR", localUserModel.avatar);
            // The collect list is requested before the pending share is submitted again.
            this.client.loadCollectList(this.activity);
            this.activity.submit();
        }
        else
        {
            this.activity.autoLogin();
        }
    }
}
