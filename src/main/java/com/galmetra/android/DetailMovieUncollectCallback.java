/*
 * Callback for a movie uncollect request.
 */
package com.galmetra.android;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class DetailMovieUncollectCallback implements ListCallback<ResultModel>
{
    DetailMovieUncollectCallback(DetailMovieActivity detailmovieactivity) { activity = detailmovieactivity; }

    /**
     * Failure and no-network do nothing, so the local COLLECT_VIDEO entry stays in place.
     */
    public void onFailure(Throwable throwable, int i, String s)
    {
    }

    public void onNoNetwork()
    {
    }

    public void onSuccessList(List<ResultModel> list)
    {
        // Removing the entry makes DetailMovieCollectStateUpdater show the uncollected state. Type
        // list pages for "1" are then reloaded.
        activity.dbHelper.removeCompositeString("COLLECT_VIDEO", DetailMovieActivity.movieModel.cate_id, DetailMovieActivity.movieModel.video_id);
        AppDataManager.getInstance().loadTypeListPages("1");
    }

    private final DetailMovieActivity activity;
}
