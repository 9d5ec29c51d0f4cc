package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.MainActivity;
import com.galmetra.android.ShareEditPublishActivity;
import com.galmetra.android.model.ShareModel;

class ShareItemClickListener implements View.OnClickListener{
    final ShareAdapter adapter;

    ShareItemClickListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The editor opens with the row's tagged model only when BaseApplication.isFirstLaunch is
        // true. Otherwise the no-permission dialog is shown, or nothing happens if
        // MainActivity.instance is null.
        if(BaseApplication.isFirstLaunch){
            ShareModel model = (ShareModel)v.getTag();
            ShareEditPublishActivity.launch(adapter.context, model);
        }else {
            if(MainActivity.instance != null){
                MainActivity.instance.showNoPermissionDialog();
            }
        }
    }
}
