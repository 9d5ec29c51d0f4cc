/*
 * TimerTask that calls collectMovie(false, false) once, then stops the activity's timer.
 */
package com.galmetra.android;

import java.util.TimerTask;

class DetailMovieRefreshTimerTask extends TimerTask
{
    DetailMovieRefreshTimerTask(DetailMovieActivity detailmovieactivity) { activity = detailmovieactivity; }

    public void run() {
        activity.collectMovie(false, false);
        // Cancelling and clearing activity.timer after the call keeps the task from repeating.
        if(activity.timer != null)
        {
            activity.timer.cancel();
            activity.timer = null;
        }
    }

    private final DetailMovieActivity activity;
}
