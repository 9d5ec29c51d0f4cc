/*
 * Runnable that rebuilds the category movie view by calling its initView when run.
 */
package com.galmetra.android.view;

/**
 * 分类影视详情视图刷新任务类
 * @Package com.galmetra.android.view
 */
class MovieCateRefresher implements Runnable{

    final MovieCateView movieCateView;

    MovieCateRefresher(MovieCateView view) {
        this.movieCateView = view;
    }

    @Override
    public void run() {
        movieCateView.initView();
    }
}
