/*
 * Advances the player's guide pager by one page per click. A click made while on the last guide
 * image also hides the guide layout and restarts a 7-second message 300.
 */
package com.galmetra.android;

import android.view.View;

class NativePlayerNextListener implements View.OnClickListener{
    final VideoNativePlayerActivity activity;

    NativePlayerNextListener(VideoNativePlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        int currentItem = this.activity.guidePager.getCurrentItem();
        if (currentItem < this.activity.guideImageViews.length)
            this.activity.guidePager.setCurrentItem(this.activity.guidePager.getCurrentItem() + 1);
        // For example, with 3 images, clicks on pages 0 and 1 only advance, and the click on page
        // 2 closes the guide. removeMessages keeps only one pending 300.
        if (currentItem == this.activity.guideImageViews.length - 1)
        {
            this.activity.guideLayout.setVisibility(View.GONE);
            this.activity.handler.removeMessages(300);
            this.activity.handler.sendEmptyMessageDelayed(300, 7000L);
        }
    }
}
