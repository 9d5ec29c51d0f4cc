/*
 * Forwards a ViewPager's page selections to a DetailGameHeadView through setPoint; scroll progress
 * and state changes are ignored.
 */
package com.galmetra.android.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the header's dot to the screenshot page now shown.
 */
class GameHeadPageChangeListener implements ViewPager.OnPageChangeListener {

    final DetailGameHeadView headView;

    GameHeadPageChangeListener(final DetailGameHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's index is passed as it is, so the points must follow the page order.
        this.headView.setPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
