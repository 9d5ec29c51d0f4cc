/*
 * Callback for a movie collect request that records the server's collection id locally.
 */
package com.galmetra.android;

import com.galmetra.android.model.CollectMovieModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class DetailMovieCollectCallback implements ListCallback<CollectMovieModel>
{
    DetailMovieCollectCallback(DetailMovieActivity detailmovieactivity) { activity = detailmovieactivity; }

    /**
     * Failure and no-network are ignored, so the local collect state is not changed.
     */
    public void onFailure(Throwable throwable, int i, String s)
    {
    }

    public void onNoNetwork()
    {
    }

    public void onSuccessList(List<CollectMovieModel> list)
    {
        // An empty list is ignored. The collection_id is stored so the local collect state check
        // finds it.
        if (list.isEmpty()) {
            return;
        }
        CollectMovieModel collectmoviemodel = list.get(0);
        // The value is stored under COLLECT_VIDEO with cate_id and video_id. This is the same key
        // that DetailMovieCollectStateUpdater reads to show the collected state.
        activity.dbHelper.putCompositeString("COLLECT_VIDEO", DetailMovieActivity.movieModel.cate_id, DetailMovieActivity.movieModel.video_id, collectmoviemodel.collection_id);
        // After the store, type list pages for "1" are reloaded.
        AppDataManager.getInstance().loadTypeListPages("1");
    }

    private final DetailMovieActivity activity;
}
