package com.galmetra.android;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{
    final ShareEditPublishActivity.ImageGridAdapter owner;

    RefreshHandler(ShareEditPublishActivity.ImageGridAdapter paramImageGridAdapter)
    {
        this.owner = paramImageGridAdapter;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        // Only what 1 is acted on. It refreshes the activity's imageAdapter, reached through the
        // owning ImageGridAdapter.
        switch (paramMessage.what)
        {
            case 1:
                this.owner.activity.imageAdapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(paramMessage);
    }
}
