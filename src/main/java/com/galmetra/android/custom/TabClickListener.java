/*
 * Moves the sliding tab view's pager to the clicked tab's index. When the page changes, the
 * pager's page listener updates the tab highlight.
 */
package com.galmetra.android.custom;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final MySlidingTabView  tabView;

    TabClickListener(MySlidingTabView view)
    {
        tabView = view;
    }

    @Override
    public void onClick(View view)
    {
        view = (MyTabItemView)view;
        tabView.viewPager.setCurrentItem(((MyTabItemView) view).getIndex());
    }
}
