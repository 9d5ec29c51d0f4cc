/*
 * Forwards a ViewPager's page selections to a GameDetailView so it can move its dot indicator;
 * scroll progress and scroll-state changes are ignored.
 */
package com.galmetra.android.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the detail page's dot to the screenshot page now shown.
 */
class GameDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final GameDetailView detailView;

    GameDetailPageChangeListener(final GameDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's index is passed unchanged, so the dots must be in the same order as the
        // pages.
        this.detailView.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
