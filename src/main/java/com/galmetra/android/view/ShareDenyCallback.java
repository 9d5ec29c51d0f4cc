/*
 * Reads the deny record for sharing. A record sets isFirstLaunch to false and stores its deny days
 * and formatted end time in BaseApplication fields. An empty result sets isFirstLaunch to true.
 */
package com.galmetra.android.view;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.DataRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 驳回数据回调
 * @Package com.galmetra.android.view
 */
class ShareDenyCallback implements DataRequest.ListCallback<ResultModel> {

    final ShareFragmentView view;

    ShareDenyCallback(ShareFragmentView view) {
        this.view = view;
    }

    public void onFailure(Throwable throwable, int i, String s) {
    }

    public void onNoNetwork() {
    }

    public void onSuccessList(List<ResultModel> list) {
        if(list.size() > 0){
            BaseApplication.isFirstLaunch = false;
            BaseApplication.channelId = ((ResultModel)list.get(0)).deny_days;
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The end time in seconds is start_time plus deny_days days, e.g. a start of 1000 and
            // 2 days give 1000 + 2 * 86400 = 173800. This is multiplied by 1000 for Date and
            // formatted in the device's default time zone.
            long result = (Long.valueOf(((ResultModel)list.get(0)).start_time) + (Long.valueOf(((ResultModel)list.get(0)).deny_days) * 24 * 60 * 60));
            BaseApplication.versionName = myFmt.format(new Date(result * 1000L));
        }else
            BaseApplication.isFirstLaunch = true;
    }
}
