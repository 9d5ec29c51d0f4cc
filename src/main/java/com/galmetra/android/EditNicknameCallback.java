package com.galmetra.android;

import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.CommonUtils;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class EditNicknameCallback implements ListCallback<UserModel>
{
    EditNicknameCallback(EditActivity editactivity, String s) { activity = editactivity; nickname = s; }

    public void onFailure(Throwable throwable, int i, String s)
    {
        // A failed request and no network show the same unsuccessful result, with no message.
        CommonUtils.showResult(activity, null, false);
    }

    public void onNoNetwork()
    {
        CommonUtils.showResult(activity, null, false);
    }

    public void onSuccessList(List<UserModel> list)
    {
        // Uses the nickname captured when the request was made; the field and USER_NICKNAME change
        // only on success.
        activity.nicknameEdit.setText(nickname);
        activity.prefs.putString("USER_NICKNAME", nickname);
        CommonUtils.showResult(activity, "\u7F16\u8F91\u6210\u529F", true);
    }

    private final EditActivity activity;
    private final String nickname;
}
