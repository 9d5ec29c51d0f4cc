/*
 * Handles the movie list for the best-VR view. A non-empty result replaces the current movies,
 * refreshes the adapter and shows the content. No network, failure and an empty result all call
 * the view's refresh instead.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/*
 * 列表的回调事件
 */
class BestVRMovieLoadCallback implements ListCallback<MovieModel>
{
    final BestVRFragmentView view; // 父view

    BestVRMovieLoadCallback(BestVRFragmentView bestvrView)
    {
        view = bestvrView;
    }

    @Override
    public void onNoNetwork()
    {
        view.refresh();
    }

    @Override
    public void onFailure(Throwable arg0, int arg1, String arg2)
    {
        view.refresh();
    }

    @Override
    public void onSuccessList(List<MovieModel> t)
    {
        if (t.size() > 0)
        {
            view.movies.clear();
            view.movies.addAll(t);
            view.movieAdapter.notifyDataSetChanged();
            // The label is the new size followed by 部; for example, 12 movies give "12部".
            view.movieCountView.setText(view.movies.size() + "部");
            view.stateView.showContentView();
        }
        else
        {
            view.refresh();
        }
    }
}
