/*
 * Click listener for the dialog's first share option: it starts the activity's asynchronous Weibo
 * share, then closes shareDialog.
 */
package com.galmetra.android;

import android.view.View;

class AppraisalFirstOptionClick implements View.OnClickListener
{
    AppraisalFirstOptionClick(AppraisalActivity appraisalactivity) { activity = appraisalactivity;  }

    public void onClick(View view) {
        activity.shareWeiboAsync();
        activity.shareDialog.dismiss();
    }

    private final AppraisalActivity activity;
}
