package com.galmetra.android;

/**
 * Runnable that shows the player's error layout when it runs.
 */
class NativePlayerRunnable implements Runnable{
    final VideoNativePlayerActivity activity;

    NativePlayerRunnable(VideoNativePlayerActivity paramVideoNativePlayerActivity)
    {
        this.activity = paramVideoNativePlayerActivity;
    }

    @Override
    public void run()
    {
        this.activity.showErrorLayout();
    }
}
