package com.galmetra.android.view;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * 电影碎片加载数据回调
 * @Package com.galmetra.android.view
 */
class MovieFragmentLoadCallback implements DataRequest.ListCallback<MovieModel> {

    final MovieFragmentView movieFragmentView;
    private final boolean refresh;

    MovieFragmentLoadCallback(MovieFragmentView view, boolean refresh) {
        this.movieFragmentView = view;
        this.refresh = refresh;
    }

    public void onFailure(Throwable throwable, int i, String s) {
        movieFragmentView.finishRefresh();
    }

    public void onNoNetwork() {
        movieFragmentView.finishRefresh();
    }

    public void onSuccessList(List<MovieModel> list) {
        // A refresh drops the old movies and sets isRefreshing before the new page is added.
        if(refresh){
            movieFragmentView.isRefreshing = true;
            movieFragmentView.movies.clear();
        }
        movieFragmentView.refreshView.onFooterLoadFinish();
        movieFragmentView.refreshView.onHeaderRefreshFinish();
        if(list.size() > 0)
            movieFragmentView.movies.addAll(list);

        // 18 counts as a full page: fewer turns load-more off, a full page advances page.
        if(list.size() < 18){
            movieFragmentView.refreshView.setLoadMoreEnable(false);
        }else
            movieFragmentView.page++;

        // Notified even for an empty page, so a cleared list is redrawn.
        movieFragmentView.movieAdapter.notifyDataSetChanged();
        movieFragmentView.stateView.showContentView();
    }
}
