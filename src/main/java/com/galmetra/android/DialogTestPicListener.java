package com.galmetra.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Dialog button that closes the dialog and starts TestPicActivity from SharePublishActivity.
 */
class DialogTestPicListener implements View.OnClickListener{
    final SharePublishActivity activity;
    private final Dialog dialog;

    DialogTestPicListener(SharePublishActivity paramSharePublishActivity, Dialog paramDialog)
    {
        this.activity = paramSharePublishActivity;
        this.dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView)
    {
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, TestPicActivity.class);
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
