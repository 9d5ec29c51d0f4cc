/*
 * Handles taps on a movie row's collect control; the tapped view's tag must hold that row's
 * MovieModel, which OnlineMovieAdapter sets on each bind.
 */
package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.LoginActivity;
import com.galmetra.android.model.MovieModel;

import java.util.Timer;

class CollectClickListener implements View.OnClickListener {
    final OnlineMovieAdapter owner;
    private final OnlineMovieAdapter.OnlineMovieViewHolder holder;

    CollectClickListener(OnlineMovieAdapter owner, OnlineMovieAdapter.OnlineMovieViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MovieModel m = (MovieModel) v.getTag();
        // A logged-in tap schedules a CollectStatusTask 500 ms later. Because the owner's previous
        // timer is cancelled first, several taps within that window leave only the last task
        // scheduled. A tap while logged out opens the login screen instead.
        if (owner.config.getBoolean("LOGIN_STATE", false)) {
            owner.cancelTimer();
            owner.timer = new Timer();
            owner.timer.schedule(new CollectStatusTask(this, m, holder), 500);
        } else {
            LoginActivity.start(owner.context);
        }
    }
}
