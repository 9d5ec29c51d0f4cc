/*
 * Click listener for the dialog's second option: it calls the activity's openInBrowser, then
 * dismisses shareDialog.
 */
package com.galmetra.android;

import android.view.View;

class AppraisalSecondOptionClick implements View.OnClickListener
{
    AppraisalSecondOptionClick(AppraisalActivity appraisalactivity) { activity = appraisalactivity;  }

    public void onClick(View view) {
        activity.openInBrowser();
        activity.shareDialog.dismiss();
    }

    private final AppraisalActivity activity;
}
