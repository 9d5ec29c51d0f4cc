/*
 * Click handler that only dismisses the dialog it was built with and takes no further action on
 * the SharePublishActivity.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{
    final SharePublishActivity activity;
    private final Dialog dialog;

    DialogDismissListener(SharePublishActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
