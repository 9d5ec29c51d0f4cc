/*
 * TimerTask tick for repeated seeking. Each run posts a seek-step runnable to the panel's handler
 * with an 80 ms delay, which moves the step off the timer thread.
 */
package com.galmetra.android.view;

import java.util.TimerTask;

/**
 * 快进/快退定时任务
 * @Package com.galmetra.android.view
 */
class VideoControlHideTask extends TimerTask {
    final OperPopupWindow owner;
    private final boolean forward;

    VideoControlHideTask(OperPopupWindow popupWindow, boolean forward) {
        this.owner = popupWindow;
        this.forward = forward;
    }

    @Override
    public void run() {
        this.owner.messageHandler.postDelayed(new VideoControlHideRunnable(this, forward), 80);
    }
}
