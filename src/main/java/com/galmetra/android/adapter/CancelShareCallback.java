package com.galmetra.android.adapter;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * On success this only redraws rows and does not change the list. Failure and no-network are
 * ignored.
 */
class CancelShareCallback  implements DataRequest.ListCallback<ResultModel> {
    final ShareAdapter adapter;

    CancelShareCallback(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccessList(List<ResultModel> model) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable t, int errorNo,
                          String strMsg) {

    }

    @Override
    public void onNoNetwork() {

    }
}
