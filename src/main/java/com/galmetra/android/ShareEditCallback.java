/*
 * Handles the share-edit response. The two-argument a override decrypts the body with DesCrypto
 * and reads "status" from the JSON. It then calls reLogin, or reports success and clears caches,
 * or shows a status message. The three-argument a override closes loading and shows a failure
 * toast. Both overrides call hideLoading and make controlText clickable again.
 */
package com.galmetra.android;

import android.widget.Toast;

import com.galmetra.android.view.ShareFragmentView;

import org.json.JSONObject;

/**
 * Handles the edit-publish response; every path ends with the dialog dismissed and
 * activity.controlText clickable again.
 */
class ShareEditCallback extends com.ab.c.i{
    final ShareEditPublishActivity activity;

    ShareEditCallback(ShareEditPublishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, String content)
    {
        super.a(statusCode, content);
        try
        {
            content = com.galmetra.android.util.DesCrypto.decrypt(content);
            // drop anything after the closing brace of the JSON body
            String body = content.substring(0, content.lastIndexOf("}") + 1);
            JSONObject json = new JSONObject(body);
            // getString throws when "content" is absent, so such a response goes to the catch
            // block even though the value itself is discarded.
            json.getString("content");
            statusCode = json.getInt("status");
            // Status 3 or 30 leads to reLogin, status 1, 31 or 25 counts as success, and any other
            // value goes to StatusMessages. For example, status 25 refreshes ShareFragmentView if
            // an instance exists, then clears the disk and memory caches.
            if ((3 == statusCode) || (30 == statusCode))
            {
                com.galmetra.android.util.AppUtils.closeLoading(this.activity, null, false);
                this.activity.reLogin();
            }
            else if ((1 == statusCode) || (31 == statusCode) || (25 == statusCode))
            {
                if (ShareFragmentView.instance != null) {
                    ShareFragmentView.instance.onHeaderRefresh(null);
                }
                com.galmetra.android.util.AppUtils.closeLoading(this.activity, "编辑成功", true);
                com.galmetra.android.util.CacheUtils.clearCache();
                com.galmetra.android.util.CacheUtils.clearMemoryCache();
            }
            else
            {
                com.galmetra.android.util.AppUtils.closeLoading(this.activity, null, false);
                com.galmetra.android.util.StatusMessages.showStatus(this.activity, statusCode, null);
            }
        }
        catch (Exception e)
        {
            // Any decrypt, substring or JSON error ends here. A response with no "}" yields an
            // empty body, which JSONObject rejects.
            com.galmetra.android.util.AppUtils.closeLoading(this.activity, null, false);
        }
        com.galmetra.android.util.AppUtils.hideLoading();
        this.activity.controlText.setClickable(true);
    }


    @Override
    public void a(int statusCode, String content, Throwable error)
    {
        super.a(statusCode, content, error);
        // Clickability is restored before closeLoading and the toast, so the control works again
        // even if either of those calls throws.
        com.galmetra.android.util.AppUtils.hideLoading();
        this.activity.controlText.setClickable(true);
        com.galmetra.android.util.AppUtils.closeLoading(this.activity, null, false);
        Toast.makeText(this.activity, "编辑失败", 0).show();
    }
}
