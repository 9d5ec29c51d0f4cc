package com.galmetra.android;

import android.view.View;

/**
 * Click listener that finishes the player without saving a play record.
 */
class NativePlayerFinishListener implements View.OnClickListener{
    final VideoNativePlayerActivity activity;

    NativePlayerFinishListener(VideoNativePlayerActivity paramVideoNativePlayerActivity)
    {
        this.activity = paramVideoNativePlayerActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        this.activity.finish();
    }
}
