/*
 * Adds a further batch of movies to VideoDetailActivity's list and posts message 200 so that
 * VideoDetailHandler refreshes the right adapter. Failure and no-network are only logged.
 */
package com.galmetra.android;

import com.galmetra.android.model.MovieModel;

import java.util.List;

class MovieAppendCallback implements com.galmetra.android.util.DataRequest.ListCallback<MovieModel>{
    final VideoDetailActivity activity;

    MovieAppendCallback(VideoDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg)
    {
        com.galmetra.android.util.AppUtils.log("zhen", "zhen onFailure");
    }

    @Override
    public void onNoNetwork()
    {
        com.galmetra.android.util.AppUtils.log("zhen", "zhen onNoNetwork");
    }

    @Override
    public void onSuccessList(List<MovieModel> list)
    {
        // Unlike MovieListCallback, this does not clear the list first, so batches accumulate in
        // arrival order.
        this.activity.movies.addAll(list);
        this.activity.handler.sendEmptyMessage(200);
    }
}
