/*
 * Runnable that rebuilds the all-movies view by calling its initView when run.
 */
package com.galmetra.android.view;

/**
 * 全部电影视图刷新任务类
 * @Package com.galmetra.android.view
 */
class MovieAllRefresher implements Runnable {

    final MovieAllView movieAllView;

    MovieAllRefresher(MovieAllView view) {
        this.movieAllView = view;
    }

    @Override
    public void run() {
        movieAllView.initView();
    }
}
