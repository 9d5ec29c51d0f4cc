/*
 * Click handler that dismisses the dialog it was built with and opens TestPicActivity from the
 * SharePublishActivity, using an explicit intent that carries no extras.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class DialogTestPicListener implements View.OnClickListener{
    final SharePublishActivity activity;
    private final Dialog dialog;

    DialogTestPicListener(SharePublishActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, TestPicActivity.class);
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
