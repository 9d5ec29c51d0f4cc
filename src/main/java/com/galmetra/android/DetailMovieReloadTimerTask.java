/*
 * TimerTask that calls cancelCollect(false, false) once, then stops the activity's timer.
 */
package com.galmetra.android;

import java.util.TimerTask;

class DetailMovieReloadTimerTask extends TimerTask
{
    DetailMovieReloadTimerTask(DetailMovieActivity detailmovieactivity) { activity = detailmovieactivity; }

    public void run() {
        activity.cancelCollect(false, false);
        // The timer is cancelled and nulled after the call, so the task runs only this once.
        if(activity.timer != null)
        {
            activity.timer.cancel();
            activity.timer = null;
        }
    }

    private final DetailMovieActivity activity;
}
