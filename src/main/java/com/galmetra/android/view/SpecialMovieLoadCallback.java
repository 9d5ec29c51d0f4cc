/*
 * Appends one page of movies to SpecialView. Success always ends the footer load first, then
 * either adds the items and shows the content or, when the page is empty, calls stopRefreshing. No
 * network and failure call stopRefreshing as well.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/*
 * 加载电影回调
 */
class SpecialMovieLoadCallback implements ListCallback<MovieModel>
{
    final SpecialView view; // 父view

    SpecialMovieLoadCallback(SpecialView specialView)
    {
        view = specialView;
    }

    @Override
    public void onNoNetwork()
    {
        view.stopRefreshing();
    }

    @Override
    public void onFailure(Throwable arg0, int arg1, String arg2)
    {
        view.stopRefreshing();
    }

    @Override
    public void onSuccessList(List<MovieModel> t)
    {
        view.refreshView.onFooterLoadFinish();
        if (t.size() > 0)
        {
            view.stateView.showContentView();
            view.movies.addAll(t);
            view.movieAdapter.notifyDataSetChanged();
        }
        else
        {
            view.stopRefreshing();
        }

        // Fewer than 10 movies marks the last page and disables load-more; a full page of 10 or
        // more advances page for the next load.
        if (t.size() < 10)
        {
            view.refreshView.setLoadMoreEnable(false);
        }
        else
        {
            view.page++;
        }
    }
}
