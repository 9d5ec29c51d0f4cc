/*
 * Relays adapter data events to a MyHorizontalListView. A change flags the data as changed, an
 * invalidation resets the view, and both events redraw and relayout it.
 */
package com.galmetra.android.custom;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final MyHorizontalListView listView;

    ListDataObserver(MyHorizontalListView view)
    {
        listView = view;
    }

    @Override
    public void onChanged()
    {
        // Locks on the list view, the same monitor ListGestureListener holds when it updates
        // scrollX.
        synchronized(listView)
        {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated()
    {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
