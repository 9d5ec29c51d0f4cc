/*
 * Click listener for the appraisal share dialog's cancel action: it closes the activity's shared
 * shareDialog and does nothing else.
 */
package com.galmetra.android;

import android.view.View;

class AppraisalCancelClick implements View.OnClickListener
{
    AppraisalCancelClick(AppraisalActivity appraisalactivity) { activity = appraisalactivity;  }

    public void onClick(View view) {
        activity.shareDialog.dismiss();
    }

    private final AppraisalActivity activity;
}
