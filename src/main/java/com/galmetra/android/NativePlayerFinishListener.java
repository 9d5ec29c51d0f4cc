/*
 * Click handler that finishes VideoNativePlayerActivity directly, without the play-record save
 * that the back listener performs.
 */
package com.galmetra.android;

import android.view.View;

class NativePlayerFinishListener implements View.OnClickListener{
    final VideoNativePlayerActivity activity;

    NativePlayerFinishListener(VideoNativePlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
