/*
 * Turns gestures on a MyHorizontalListView into scrolling and item events. Down and fling events
 * go back to the list view. A scroll adds the finger's horizontal distance to scrollX and requests
 * layout. Taps and long presses find the child under the finger and report it with adapter
 * position leftViewIndex + 1 + child index.
 */
package com.galmetra.android.custom;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyHorizontalListView listView;

    ListGestureListener(MyHorizontalListView view)
    {
        listView = view;
    }

    private boolean isPointInView(MotionEvent event, View view)
    {
        // Compares in screen coordinates, using the child's on-screen location and the event's raw
        // point, so parent offsets don't matter.
        Rect rect = new Rect();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int)event.getRawX(), (int)event.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent event)
    {
        return listView.onDownEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return listView.onFlingEvent(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent event)
    {
        int i = listView.getChildCount();
        for(int j = 0; j < i; j++)
        {
            View view = listView.getChildAt(j);
            if(!isPointInView(event, view))
                continue;
            // With leftViewIndex 4, the third child (j = 2) is position 7. The loop stops at the
            // first child hit, even when no listener is set.
            if(listView.onItemLongClickListener != null)
                listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex + 1 + j, listView.adapter.getItemId(j + (listView.leftViewIndex + 1)));
            break;
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        try {
            // keep the touch for horizontal scrolling unless the finger moved far vertically
            if (Math.abs(e1.getY() - e2.getY()) <= 80)
                listView.requestDisallowInterceptTouchEvent(true);
            else
                listView.requestDisallowInterceptTouchEvent(false);
            // scrollX is updated under the list view's lock because ListDataObserver uses the same
            // monitor.
            synchronized (listView) {
                listView.scrollX += (int) distanceX;
            }
            listView.requestLayout();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returns true every time, so the event counts as handled even when the update threw and
        // was caught.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        int i = 0;
        do
        {
            if(i >= listView.getChildCount())
                break;
            View view = listView.getChildAt(i);
            if(!isPointInView(event, view))
            {
                i++;
                continue;
            }
            // The click and selection listeners both get the same position and item id, and the
            // first matching child ends the loop.
            if(listView.onItemClickListener != null)
                listView.onItemClickListener.onItemClick(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            if(listView.onItemSelectedListener != null)
                listView.onItemSelectedListener.onItemSelected(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            break;
        } while(true);
        return true;
    }
}
