package com.galmetra.android;

import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class EditNicknameCallback implements ListCallback<UserModel>
{
    EditNicknameCallback(EditActivity editactivity, String s) { activity = editactivity; nickname = s; }

    public void onFailure(Throwable throwable, int i, String s)
    {
        // A failed request and no network show the same unsuccessful result, with no message.
        AppUtils.closeLoading(activity, null, false);
    }

    public void onNoNetwork()
    {
        AppUtils.closeLoading(activity, null, false);
    }

    public void onSuccessList(List<UserModel> list)
    {
        // Uses the nickname captured when the request was made; the field and USER_NICKNAME change
        // only on success.
        activity.nicknameEdit.setText(nickname);
        activity.prefs.putString("USER_NICKNAME", nickname);
        AppUtils.closeLoading(activity, "\u7F16\u8F91\u6210\u529F", true);
    }

    private final EditActivity activity;
    private final String nickname;
}
