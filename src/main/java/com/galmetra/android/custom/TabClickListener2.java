/*
 * Click handler for one tab of a PagerSlidingTabStrip; it moves the strip's pager to the page
 * index that was fixed when the listener was built.
 */
package com.galmetra.android.custom;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {
    private final int position;
    final PagerSlidingTabStrip tabStrip;

    TabClickListener2(PagerSlidingTabStrip strip, int position) {
        this.tabStrip = strip;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.tabStrip.pager.setCurrentItem(this.position);
    }
}
