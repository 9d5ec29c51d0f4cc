/*
 * Click handler that first dismisses the dialog it was built with and then calls capturePhoto on
 * the SharePublishActivity.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener{
    final SharePublishActivity activity;
    private final Dialog dialog;

    DialogConfirmListener(SharePublishActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        this.activity.capturePhoto();
    }
}
