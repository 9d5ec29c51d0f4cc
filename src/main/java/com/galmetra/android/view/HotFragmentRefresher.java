/*
 * Runnable that rebuilds the hot fragment view by calling its initView when run.
 */
package com.galmetra.android.view;

/**
 * 热门碎片视图刷新任务类
 * @Package com.galmetra.android.view
 */
class HotFragmentRefresher implements Runnable {
    final HotFragmentView hotFragmentView;

    HotFragmentRefresher(HotFragmentView view) {
        this.hotFragmentView = view;
    }

    @Override
    public void run() {
        hotFragmentView.initView();
    }
}
