/*
 * Runnable whose run shows VideoNativePlayerActivity's error layout.
 */
package com.galmetra.android;

class NativePlayerRunnable implements Runnable{
    final VideoNativePlayerActivity activity;

    NativePlayerRunnable(VideoNativePlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.showErrorLayout();
    }
}
