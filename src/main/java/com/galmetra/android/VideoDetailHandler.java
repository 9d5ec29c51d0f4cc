/*
 * On message 200, posted by MovieListCallback and MovieAppendCallback, refreshes
 * VideoDetailActivity's right adapter. Only while firstLoad is set does it pick a starting gallery
 * item and request pages 2 through pageCount + 1. It then clears firstLoad, so later messages only
 * refresh.
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;

class VideoDetailHandler extends Handler{
    final VideoDetailActivity activity;

    VideoDetailHandler(VideoDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                return;
            case 200:
                com.galmetra.android.util.AppUtils.log("zhen", "zhen mMovieList.size():" + this.activity.movies.size() + " " + this.activity.firstLoad);
                this.activity.rightAdapter.notifyDataSetChanged();
                if (this.activity.firstLoad)
                {
                    // More than 3 movies select index 2, exactly 3 select index 1, and fewer leave
                    // the selection unchanged.
                    if (this.activity.movies.size() > 3)
                    {
                        this.activity.leftGallery.setSelection(2);
                        this.activity.rightGallery.setSelection(2);
                    }
                    else if (this.activity.movies.size() > 2)
                    {
                        this.activity.leftGallery.setSelection(1);
                        this.activity.rightGallery.setSelection(1);
                    }
                    // For example, pageCount 3 calls loadPage for 2, 3 and 4, while pageCount 0 or
                    // 1 requests nothing.
                    int i = 2;
                    while (i <= this.activity.pageCount + 1)
                    {
                        this.activity.loadPage(i);
                        i += 1;
                    }
                    this.activity.firstLoad = false;
                }
                break;
        }
    }
}
