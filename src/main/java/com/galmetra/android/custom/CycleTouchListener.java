package com.galmetra.android.custom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses an ImageCycleView's auto scrolling while it is being touched and restarts it when the
 * touch ends.
 */
class CycleTouchListener implements View.OnTouchListener {
    final ImageCycleView  cycleView;

    CycleTouchListener(ImageCycleView view)
    {
        cycleView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction()){
            // Action code 1 restarts scrolling. Every other action, moves included, stops it.
            case 1:
                cycleView.startAutoScroll();
                break;
            default:
                cycleView.stopAutoScroll();
                break;
        }
        // Returning false leaves the event unconsumed, so the pager still handles the swipe.
        return false;
    }
}
