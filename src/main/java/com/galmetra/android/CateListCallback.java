/*
 * Receives the category list for VideoActivity and replaces cateList with it, then posts message
 * 100 to the activity's handler. Failure and no-network do nothing.
 */
package com.galmetra.android;

import com.galmetra.android.model.CateModel;

import java.util.List;

class CateListCallback implements com.galmetra.android.util.DataRequest.ListCallback<CateModel>{
    final VideoActivity activity;

    CateListCallback(VideoActivity activity)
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
    public void onSuccessList(List<CateModel> list)
    {
        this.activity.cateList.clear();
        this.activity.cateList.addAll(list);
        // contains compares with equals, so the activity's own cateModel is inserted at index 0
        // only when the received list has no equal entry.
        if (!this.activity.cateList.contains(this.activity.cateModel))
            this.activity.cateList.add(0, this.activity.cateModel);
        this.activity.handler.sendEmptyMessage(100);
    }
}
