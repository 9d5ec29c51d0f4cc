/*
 * Callback for a request returning ResultModel items. On success it ignores the list and has
 * AppDataManager reload the collect pages; failure and no-network do nothing.
 */
package com.galmetra.android;

import com.galmetra.android.model.ResultModel;

import java.util.List;

class NativePlayerResultCallback implements com.galmetra.android.util.DataRequest.ListCallback<ResultModel>{
    final VideoNativePlayerActivity activity;

    NativePlayerResultCallback(VideoNativePlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg)
    {
    }

    @Override
    public void onNoNetwork()
    {
    }

    @Override
    public void onSuccessList(List<ResultModel> list)
    {
        com.galmetra.android.util.AppDataManager.getInstance().loadCollectPages();
    }
}
