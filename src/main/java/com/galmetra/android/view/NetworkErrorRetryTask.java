/*
 * Retries after a network error by sending a REFRESH action to the view's listener; with no
 * listener set, running it does nothing.
 */
package com.galmetra.android.view;

import com.galmetra.android.util.ActionKind;

/**
 * 网络错误视图刷新任务
 * @Package com.galmetra.android.view
 */
class NetworkErrorRetryTask implements Runnable {
    final NetworkErrorAndDownloadingView view;

    NetworkErrorRetryTask(NetworkErrorAndDownloadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(this.view.listener != null)
            this.view.listener.onResponse(ActionKind.Action.REFRESH);
    }
}
