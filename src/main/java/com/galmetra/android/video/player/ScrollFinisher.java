/*
 * Runnable that sets the pager's scroll state to 0, then repopulates its pages.
 */
package com.galmetra.android.video.player;

class ScrollFinisher
    implements Runnable
{
    final RelativeViewPager pager;
    
    ScrollFinisher(RelativeViewPager viewPager)
    {
        pager = viewPager;
    }

    public void run()
    {
        pager.setScrollState(0);
        pager.populate();
    }
}
