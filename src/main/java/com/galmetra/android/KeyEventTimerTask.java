/*
 * Timer task whose run posts a KeyEventRunnable carrying the same key event to the activity's
 * uiHandler. The 100 ms delay means the keyHeld check runs on that handler's thread.
 */
package com.galmetra.android;

import android.view.KeyEvent;

import java.util.TimerTask;

class KeyEventTimerTask extends TimerTask{
    final VideoBaseActivity activity;
    private final KeyEvent event;

    KeyEventTimerTask(VideoBaseActivity activity, KeyEvent event)
    {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run()
    {
        this.activity.uiHandler.postDelayed(new KeyEventRunnable(this, this.event), 100L);
    }
}
