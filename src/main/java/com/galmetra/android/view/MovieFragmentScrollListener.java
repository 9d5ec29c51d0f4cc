/*
 * Shows or hides the movie fragment's sort bar as the list scrolls, acting only after a refresh
 * load has set isRefreshing.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * 电影碎片滚动监听器
 * @Package com.galmetra.android.view
 */
class MovieFragmentScrollListener implements AbsListView.OnScrollListener {

    final MovieFragmentView movieFragmentView;

    MovieFragmentScrollListener(MovieFragmentView view) {
        this.movieFragmentView = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i is the first visible position. At the top both sort views hide; further down,
        // showMovieList runs unless the user has expanded the sort panel.
        if (i == 0 && movieFragmentView.isRefreshing) {
            movieFragmentView.sortLayout.setVisibility(View.GONE);
            movieFragmentView.sortHeadView.setVisibility(View.GONE);
        } else if (movieFragmentView.isRefreshing && !movieFragmentView.sortExpanded) {
            movieFragmentView.showMovieList();
        }
    }
}
