/*
 * Loads related games into DetailGameHeadView. Failure and no network call refreshDetailView.
 * Success replaces relateList with the reply, notifies its adapter and resumes the page through
 * the static DetailGameView.instance.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class GameHeadListCallback implements DataRequest.ListCallback<CommonModel> {

    final DetailGameHeadView headView;

    GameHeadListCallback(final DetailGameHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        this.headView.refreshDetailView();
    }

    @Override
    public void onSuccessList(List<CommonModel> list) {
        // An empty reply still clears the list, since no size check guards the replacement.
        this.headView.relateList.clear();
        this.headView.relateList.addAll(list);
        this.headView.relateAdapter.notifyDataSetChanged();
        DetailGameView.instance.onResumePage();
    }

    @Override
    public void onNoNetwork() {
        this.headView.refreshDetailView();
    }
}
