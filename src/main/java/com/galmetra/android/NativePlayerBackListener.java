/*
 * Back-button handler for the native player. It always saves the play record first, then closes
 * the surface view when canOperate is set, or finishes the activity otherwise.
 */
package com.galmetra.android;

import android.view.View;

class NativePlayerBackListener implements View.OnClickListener{
    final VideoNativePlayerActivity activity;

    NativePlayerBackListener(VideoNativePlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        com.galmetra.android.util.AppUtils.log("zhen111:", "zhen111 onClick back:");
        this.activity.savePlayRecord();
        if (this.activity.canOperate)
            this.activity.surfaceView.Close();
        else
            this.activity.finish();
    }
}
