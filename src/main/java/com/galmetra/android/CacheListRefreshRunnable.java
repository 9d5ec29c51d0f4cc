/*
 * Posted by CacheListHandler to notify the video-cache activity's adapter that its movie list
 * changed, then logs the list's current size.
 */
package com.galmetra.android;

class CacheListRefreshRunnable implements Runnable{
    final CacheListHandler parent;

    CacheListRefreshRunnable(CacheListHandler parent)
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        this.parent.activity.adapter.notifyDataSetChanged();
        com.galmetra.android.util.AppUtils.log("notifyDataSetChanged", "notifyDataSetChanged size=" + this.parent.activity.movies.size());
    }
}
