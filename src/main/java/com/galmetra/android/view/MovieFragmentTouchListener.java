/*
 * Marks the sort panel as collapsed on any touch of the list, so scrolling can bring back the
 * movie list.
 */
package com.galmetra.android.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 电影碎片触摸监听器
 * @Package com.galmetra.android.view
 */
class MovieFragmentTouchListener implements View.OnTouchListener {
    final MovieFragmentView movieFragmentView;

    MovieFragmentTouchListener(MovieFragmentView view) {
        this.movieFragmentView = view;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.movieFragmentView.sortExpanded = false;
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }
}
