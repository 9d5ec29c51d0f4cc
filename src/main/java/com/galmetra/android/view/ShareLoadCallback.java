/*
 * Applies one page of shares to the share fragment: stops header and footer loading, optionally
 * clears the list, appends the items, shows the content on the first page and advances page.
 * Failures only call stopRefreshing.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.ShareModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * 分享碎片加载数据回调
 * @Package com.galmetra.android.view
 */
class ShareLoadCallback implements DataRequest.ListCallback<ShareModel> {
    final ShareFragmentView view;
    private final boolean append;

    ShareLoadCallback(ShareFragmentView view, boolean append) {
        this.view = view;
        this.append = append;
    }

    public void onFailure(Throwable throwable, int i, String s) {
        view.stopRefreshing();
    }

    public void onNoNetwork() {
        view.stopRefreshing();
    }

    public void onSuccessList(List<ShareModel> list) {
        view.refreshView.onFooterLoadFinish();
        view.refreshView.onHeaderRefreshFinish();
        // With append true the list is cleared first, so the loaded page replaces it.
        if (append)
            view.shares.clear();

        // An empty page turns load-more off and refreshes the adapter.
        if (list.size() >0 ){
            view.shares.addAll(list);
            view.adapter.notifyDataSetChanged();
        }else {
            view.adapter.notifyDataSetChanged();
            view.refreshView.setLoadMoreEnable(false);
        }
        if(view.page == 1)
            view.stateView.showContentView();
        // page advances on every success, empty pages included.
        view.page++;
    }
}
