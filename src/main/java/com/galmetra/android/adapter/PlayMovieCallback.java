/*
 * When the callback completes, asks the owning listener's adapter to play the given movie from
 * local storage through playLocalVideo.
 */
package com.galmetra.android.adapter;

import com.galmetra.android.listener.VoidCallback;
import com.galmetra.android.model.MovieModel;

class PlayMovieCallback implements VoidCallback {
    final CacheItemClickListener owner;
    private final MovieModel movie;

    PlayMovieCallback(CacheItemClickListener owner, MovieModel movie) {
        this.owner = owner;
        this.movie = movie;
    }

    @Override
    public void onDone() {
        owner.adapter.playLocalVideo(movie);
    }
}
