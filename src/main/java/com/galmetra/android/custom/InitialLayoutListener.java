/*
 * Runs once after the tab strip's first layout. It syncs the strip's selection with the pager's
 * current page and scrolls that tab into view.
 */
package com.galmetra.android.custom;

import android.view.ViewTreeObserver;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip tabStrip;

    InitialLayoutListener(PagerSlidingTabStrip strip)
    {
        tabStrip = strip;
    }

    @Override
    public void onGlobalLayout()
    {
        // The listener is removed first so later layout passes don't scroll the strip again.
        tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        tabStrip.selectedPosition = tabStrip.pager.getCurrentItem();
        tabStrip.scrollToChild(tabStrip.selectedPosition, 0);
    }
}
