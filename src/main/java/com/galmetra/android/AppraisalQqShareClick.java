/*
 * Click listener for the QQ share option: it checks that the QQ client package is installed before
 * sharing.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

class AppraisalQqShareClick implements View.OnClickListener
{
    AppraisalQqShareClick(AppraisalActivity appraisalactivity) { activity = appraisalactivity;  }

    public void onClick(View view) {
        // "com.tencent.mobileqq" is the package name checked; when it is absent, a toast is shown
        // instead of sharing.
        if(AppUtils.isAppInstalled(activity, "com.tencent.mobileqq"))
        {
            activity.shareToQq();
        } else
        {
            ToastUtil.showToast(activity, "\u672A\u5B89\u88C5QQ\u5BA2\u6237\u7AEF");
        }
        // The dialog is dismissed on both branches, so it closes whether or not the share started.
        activity.shareDialog.dismiss();
    }

    private final AppraisalActivity activity;
}
