package com.galmetra.android;

import android.view.View;

class NativePlayerUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener{
    final VideoNativePlayerActivity activity;

    NativePlayerUiVisibilityListener(VideoNativePlayerActivity paramVideoNativePlayerActivity)
    {
        this.activity = paramVideoNativePlayerActivity;
    }

    @Override
    public void onSystemUiVisibilityChange(int paramInt)
    {
        // Re-applies immersive mode after every system UI visibility change.
        this.activity.enableImmersiveMode();
    }
}
