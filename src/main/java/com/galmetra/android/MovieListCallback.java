/*
 * Replaces VideoDetailActivity's movie list with the received list and posts message 200.
 * VideoDetailHandler uses that message to refresh and, on the first load, to request further
 * pages. Failures are ignored.
 */
package com.galmetra.android;

import com.galmetra.android.model.MovieModel;

import java.util.List;

class MovieListCallback implements com.galmetra.android.util.DataRequest.ListCallback<MovieModel>{
    final VideoDetailActivity activity;

    MovieListCallback(VideoDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg)
    {
    }

    @Override
    public void onNoNetwork()
    {
    }

    @Override
    public void onSuccessList(List<MovieModel> list)
    {
        this.activity.movies.clear();
        this.activity.movies.addAll(list);
        this.activity.handler.sendEmptyMessage(200);
    }
}
