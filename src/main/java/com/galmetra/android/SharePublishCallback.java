package com.galmetra.android;

import android.widget.Toast;

import com.galmetra.android.view.ShareFragmentView;

import org.json.JSONObject;

/**
 * Handles the share-publish response; controlText becomes clickable again after every outcome.
 */
class SharePublishCallback extends com.ab.c.i{
    final SharePublishActivity activity;

    SharePublishCallback(SharePublishActivity paramSharePublishActivity)
    {
        this.activity = paramSharePublishActivity;
    }

    @Override
    public void a(int paramInt, String paramString)
    {
        super.a(paramInt, paramString);
        try
        {
            paramString = com.galmetra.android.util.ResponseDecoder.decode(paramString);
            // drop anything after the closing brace of the JSON body
            String str = paramString.substring(0, paramString.lastIndexOf("}") + 1);
            // If the text has no "}", the substring is empty, so parsing throws and the catch
            // branch runs.
            JSONObject localJSONObject = new JSONObject(str);
            // The value is not used, but getString throws when "content" is absent, which also
            // sends the response to the catch branch.
            localJSONObject.getString("content");
            paramInt = localJSONObject.getInt("status");
            // Status 3 or 30 calls autoLogin; 1, 31 or 25 counts as success; any other status goes
            // to StatusMessages.
            if ((3 == paramInt) || (30 == paramInt))
            {
                com.galmetra.android.util.AppUtils.closeLoading(this.activity, null, false);
                this.activity.autoLogin();
            }
            else if ((1 == paramInt) || (31 == paramInt) || (25 == paramInt))
            {
                if (ShareFragmentView.instance != null)
                    ShareFragmentView.instance.onRefresh(null);
                com.galmetra.android.util.AppUtils.closeLoading(this.activity, "分享成功", true);
                com.galmetra.android.util.CacheUtils.clearCacheFiles(this.activity);
                com.galmetra.android.util.CacheUtils.clearMemoryCache();
            }
            else
            {
                com.galmetra.android.util.StatusMessages.showStatus(this.activity, paramInt, null);
                com.galmetra.android.util.AppUtils.closeLoading(this.activity, null, false);
            }
        }
        catch (Exception e)
        {
            com.galmetra.android.util.AppUtils.closeLoading(this.activity, null, false);
        }
        this.activity.controlText.setClickable(true);
    }

    @Override
    public void a(int paramInt, String paramString, Throwable paramThrowable)
    {
        // On a failed request the dialog is dismissed and the button re-enabled before the short
        // toast.
        super.a(paramInt, paramString, paramThrowable);
        com.galmetra.android.util.AppUtils.hideLoading();
        this.activity.controlText.setClickable(true);
        com.galmetra.android.util.AppUtils.closeLoading(this.activity, null, false);
        Toast.makeText(this.activity, "分享失败", Toast.LENGTH_SHORT).show();
    }
}
