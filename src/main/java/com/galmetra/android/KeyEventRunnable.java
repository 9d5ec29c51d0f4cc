/*
 * Runs on the activity's uiHandler 100 ms after KeyEventTimerTask fires. It forwards the stored
 * key event to the gallery only if keyHeld is still true at that moment.
 */
package com.galmetra.android;

import android.view.KeyEvent;

class KeyEventRunnable implements Runnable{
    final KeyEventTimerTask parent;
    private final KeyEvent event;

    KeyEventRunnable(KeyEventTimerTask parent, KeyEvent event)
    {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void run()
    {
        com.galmetra.android.util.AppUtils.logDebug("zhen77", "zhen77 postDelayed flag:" + parent.activity.keyHeld);
        if (parent.activity.keyHeld)
            parent.activity.dispatchToGallery(this.event);
    }
}
