/*
 * A Scroller whose scrolls always last a fixed 1000 ms, whichever startScroll overload is called.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    private int duration =1000;

    public FixedDurationScroller(Context context){
        super(context);
    }

    @Override
    public  void startScroll(int startX, int startY, int dx, int dy){
        // The four-argument form also gets the fixed duration instead of Scroller's default.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    // the requested duration is ignored in favour of the fixed one
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration){
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
