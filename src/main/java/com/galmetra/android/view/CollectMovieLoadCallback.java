/*
 * Handles the collected-movies list. No network and failure call the fragment's refresh. Success
 * clears the movies, copies each item_id into video_id, adds the items, shows the content and
 * notifies the fragment's own movieAdapter.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.CollectMovieModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/*
 * 电影加载的回调
 */
class CollectMovieLoadCallback implements ListCallback<CollectMovieModel>
{
    final CollectFragment fragment; // 父fragment

    CollectMovieLoadCallback(CollectFragment collectFragment)
    {
        fragment = collectFragment;
    }
    
    @Override
    public void onNoNetwork()
    {
        fragment.refresh();
    }

    @Override
    public void onFailure(Throwable e, int errorNo, String strMsg)
    {
        fragment.refresh();
    }

    @Override
    public void onSuccessList(List<CollectMovieModel> t)
    {
        fragment.movies.clear();
        if (t.size() > 0)
        {
            for (int i=0; i<t.size(); i++)
            {
                t.get(i).video_id = t.get(i).item_id;
            }
            fragment.movies.addAll(t);
            fragment.stateView.showContentView();
            fragment.movieAdapter.notifyDataSetChanged();
        }
        else if (fragment.movies.size() == 0)
        {
            fragment.stateView.showNoVideoCollect();
        }
    }
}
