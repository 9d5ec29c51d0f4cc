package com.galmetra.android;

import com.galmetra.android.model.ResultModel;

import java.util.List;

class NativePlayerResultCallback implements com.galmetra.android.util.DataRequest.ListCallback<ResultModel>{
    final VideoNativePlayerActivity activity;

    NativePlayerResultCallback(VideoNativePlayerActivity paramVideoNativePlayerActivity)
    {
        this.activity = paramVideoNativePlayerActivity;
    }

    @Override
    public void onFailure(Throwable paramThrowable, int paramInt, String paramString)
    {
    }

    @Override
    public void onNoNetwork()
    {
    }

    @Override
    public void onSuccessList(List<ResultModel> paramList)
    {
        // The returned list is ignored; success only reloads the collect pages, and a failure or
        // no network changes nothing.
        com.galmetra.android.util.AppDataManager.getInstance().loadCollectPages();
    }
}
