/*
 * After a history delete succeeds, reloads the collected pages and the history list, then empties
 * the selection and redraws the adapter; failure and no network are ignored.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * 删除浏览纪录的回调
 * @Package com.galmetra.android.view
 */
class HistoryClearCallback implements DataRequest.ListCallback<ResultModel> {
    final HistoryFragment f;

    HistoryClearCallback(HistoryFragment f) {
        this.f = f;
    }

    @Override
    public void onFailure(Throwable throwable, int i, String s) {

    }

    @Override
    public void onNoNetwork() {

    }

    @Override
    public void onSuccessList(List<ResultModel> list) {
        AppDataManager.getInstance().loadCollectPages();
        f.loadIfLoggedIn();
        // The selection is cleared after the reload request is issued, so ids from deleted rows
        // are not kept.
        f.selectedIds.clear();
        f.historyAdapter.notifyDataSetChanged();
    }
}
