/*
 * Runnable that calls requestLayout on the held horizontal list each time it runs.
 */
package com.galmetra.android.video;

class LayoutRequester implements Runnable {

    final HorizontalListView list;

    LayoutRequester(
            final HorizontalListView horizontalListView) {
        list = horizontalListView;
    }

    @Override
    public void run() {
        list.requestLayout();
    }

}
