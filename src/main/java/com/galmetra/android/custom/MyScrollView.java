/*
 * A ScrollView that leaves a gesture to its children once the finger has travelled further across
 * than down, so horizontal swipes inside it are not taken as vertical scrolls. The intercept check
 * adds up distances since the last down event in the fields below.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private GestureDetector gestureDetector;
    /**
     * Summed absolute movement per axis since ACTION_DOWN. This is a path length, not net
     * displacement.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private float lastX;
    private float lastY;

    public MyScrollView(Context context) {
        super(context);
        initView();
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = 0;
                totalDeltaX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                totalDeltaX = totalDeltaX + Math.abs(x - lastX);
                totalDeltaY = totalDeltaY + Math.abs(y - lastY);

                lastX = x;
                lastY = y;

                // Moves of (5, 2) then (4, 3) total 9 across and 5 down, so the gesture is left to
                // the child.
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
        }

        // Intercepts only if ScrollView would and the detector agrees. The detector does not see
        // the event when super returns false.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Agrees to intercept only when this step is more vertical than horizontal.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
