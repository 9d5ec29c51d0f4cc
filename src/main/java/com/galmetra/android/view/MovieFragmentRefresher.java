/*
 * Runnable that rebuilds the movie fragment view by calling its initView when run.
 */
package com.galmetra.android.view;

/**
 * 电影碎片视图刷新任务类
 * @Package com.galmetra.android.view
 */
class MovieFragmentRefresher implements Runnable{

    final MovieFragmentView movieFragmentView;

    MovieFragmentRefresher(MovieFragmentView view) {
        this.movieFragmentView = view;
    }

    @Override
    public void run() {
        movieFragmentView.initView();
    }
}
