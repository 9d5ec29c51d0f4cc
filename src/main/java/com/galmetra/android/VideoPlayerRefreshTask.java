/*
 * Runnable that calls showTouchProgress(true, distortionEnabled), reading the flag when it runs.
 */
package com.galmetra.android;

class VideoPlayerRefreshTask implements Runnable
{
    VideoPlayerRefreshTask(VideoNativePlayerActivity videonativeplayeractivity) { activity = videonativeplayeractivity;  }

    public void run() {
        activity.showTouchProgress(true, activity.distortionEnabled);
    }

    private final VideoNativePlayerActivity activity;
}
