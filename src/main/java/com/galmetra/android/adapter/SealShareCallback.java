/*
 * Receives the result of the request that ShareAdapter.sealInvitation sends to
 * ApiUrls.shareDeleteUrl. On success it redraws the list and, when ShareFragmentView.instance is
 * set, asks it to refresh from the header. Failure and no-network callbacks do nothing.
 */
package com.galmetra.android.adapter;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.view.ShareFragmentView;

import java.util.List;

class SealShareCallback implements DataRequest.ListCallback<ResultModel> {
    final ShareAdapter adapter;

    SealShareCallback(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccessList(List<ResultModel> model) {
        adapter.notifyDataSetChanged();
        if (ShareFragmentView.instance != null)
            ShareFragmentView.instance.onHeaderRefresh(null);
    }

    @Override
    public void onFailure(Throwable t, int errorNo,
                          String strMsg) {

    }

    @Override
    public void onNoNetwork() {

    }
}
