/*
 * Handler owned by ShareEditPublishActivity's image grid adapter. On message 1 it refreshes the
 * activity's imageAdapter; every message, including 1, is then passed on to Handler.handleMessage.
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{
    final ShareEditPublishActivity.ImageGridAdapter owner;

    RefreshHandler(ShareEditPublishActivity.ImageGridAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                this.owner.activity.imageAdapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
