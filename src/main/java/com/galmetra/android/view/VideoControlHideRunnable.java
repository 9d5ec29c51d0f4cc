/*
 * Performs one seek step in the given direction if the panel is still seeking; a tick queued after
 * seeking ends does nothing.
 */
package com.galmetra.android.view;

/**
 * 快进/快退运行任务
 * @Package com.galmetra.android.view
 */
class VideoControlHideRunnable implements Runnable {
    final VideoControlHideTask task;
    private final boolean forward;

    VideoControlHideRunnable(VideoControlHideTask task, boolean forward) {
        this.task = task;
        this.forward = forward;
    }

    @Override
    public void run() {
        if(this.task.owner.seeking)
            this.task.owner.stepSeek(this.forward);
    }
}
