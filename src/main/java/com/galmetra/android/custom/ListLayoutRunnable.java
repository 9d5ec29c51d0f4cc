/*
 * Requests a new layout of the given MyHorizontalListView each time it runs.
 */
package com.galmetra.android.custom;

class ListLayoutRunnable implements Runnable {
    final MyHorizontalListView listView;

    ListLayoutRunnable(MyHorizontalListView view)
    {
        listView = view;
    }

    @Override
    public void run()
    {
        listView.requestLayout();
    }
}
