/*
 * Drives VideoActivity's category galleries. Message 0 builds one CateListAdapter over cateList
 * and attaches it to both galleries. Message 100, sent by CateListCallback, refreshes that adapter
 * and moves both galleries to a starting item.
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.adapter.CateListAdapter;

class VideoActivityHandler extends Handler{
    final VideoActivity activity;

    VideoActivityHandler(VideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                break;
            case 0:
                this.activity.leftAdapter = new CateListAdapter(this.activity, this.activity.cateList);
                this.activity.leftGallery.setAdapter(this.activity.leftAdapter);
                this.activity.rightGallery.setAdapter(this.activity.leftAdapter);
                break;
            case 100:
                this.activity.leftAdapter.notifyDataSetChanged();
                // More than 3 categories select index 2, exactly 3 select index 1, and 1 or 2
                // leave the selection unchanged. Message 0 must run before 100 so that leftAdapter
                // exists.
                if (this.activity.cateList.size() > 3)
                {
                    this.activity.leftGallery.setSelection(2);
                    this.activity.rightGallery.setSelection(2);
                    break;
                }
                if (this.activity.cateList.size() <= 2)
                    break;
                this.activity.leftGallery.setSelection(1);
                this.activity.rightGallery.setSelection(1);
        }
    }
}
