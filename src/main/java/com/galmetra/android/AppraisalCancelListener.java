/*
 * Click handler that shares to Weixin with argument 0 and then dismisses the appraisal activity's
 * share dialog.
 */
package com.galmetra.android;

import android.view.View;

class AppraisalCancelListener implements View.OnClickListener{
    final AppraisalActivity activity;

    AppraisalCancelListener(AppraisalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.shareToWeixin(0);
        this.activity.shareDialog.dismiss();
    }
}
