/*
 * Touch listener that hands every touch event to the list's gesture detector and returns its
 * result as the consumed flag.
 */
package com.galmetra.android.video;

import android.view.MotionEvent;
import android.view.View;

class ListTouchForwarder implements View.OnTouchListener {

    final HorizontalListView list;

    ListTouchForwarder(final HorizontalListView horizontalListView) {
        list = horizontalListView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return list.gestureDetector.onTouchEvent(event);
    }
}
