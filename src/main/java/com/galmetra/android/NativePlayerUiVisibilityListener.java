/*
 * Re-applies immersive mode on the native player whenever the system UI visibility changes,
 * whatever the new value is.
 */
package com.galmetra.android;

import android.view.View;

class NativePlayerUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener{
    final VideoNativePlayerActivity activity;

    NativePlayerUiVisibilityListener(VideoNativePlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility)
    {
        this.activity.enableImmersiveMode();
    }
}
