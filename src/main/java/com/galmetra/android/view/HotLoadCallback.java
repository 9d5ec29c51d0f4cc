/*
 * Handles one page of hot appraisals: ends the header and footer loading, optionally clears the
 * list, appends the new items and advances the page counter. Failures only call finishRefresh and
 * leave page unchanged.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * 热门数据加载回调
 * @Package com.galmetra.android.view
 */
class HotLoadCallback implements DataRequest.ListCallback<AppraisalModel> {
    final HotFragmentView hotFragmentView;
    private final boolean append;

    HotLoadCallback(HotFragmentView view, boolean append) {
        this.hotFragmentView = view;
        this.append = append;
    }

    public void onFailure(Throwable throwable, int i, String s) {
        hotFragmentView.finishRefresh();
    }

    public void onNoNetwork() {
        hotFragmentView.finishRefresh();
    }

    public void onSuccessList(List<AppraisalModel> list) {
        hotFragmentView.refreshView.onFooterLoadFinish();
        hotFragmentView.refreshView.onHeaderRefreshFinish();
        // When append is true the old items are cleared, so the new page replaces the list instead
        // of adding to it.
        if(append) {
            hotFragmentView.appraisals.clear();
            HotFragmentView.appraisalAdapter.notifyDataSetChanged();
        }

        // An empty page turns load-more off.
        if(list.size() > 0){
            hotFragmentView.appraisals.addAll(list);
            HotFragmentView.appraisalAdapter.notifyDataSetChanged();
        }else
            hotFragmentView.refreshView.setLoadMoreEnable(false);

        // The content view is switched to only for the first page, before page moves on.
        if(hotFragmentView.page == 1)
            hotFragmentView.stateView.showContentView();

        // page is advanced on every success, including an empty page, e.g. loading page 1 leaves
        // page at 2.
        hotFragmentView.page++;
    }
}
