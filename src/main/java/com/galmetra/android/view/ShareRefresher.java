/*
 * Runnable that rebuilds the share fragment by calling its initViews when run.
 */
package com.galmetra.android.view;

/**
 * 分享碎片刷新任务类
 * @Package com.galmetra.android.view
 */
class ShareRefresher implements Runnable {
    final ShareFragmentView view;

    ShareRefresher(ShareFragmentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.initViews();
    }
}
