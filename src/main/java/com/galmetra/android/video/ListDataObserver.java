/*
 * Data-set observer that pushes adapter change events into the list: it updates the list's change
 * flags, refreshes child state, then invalidates and requests a fresh layout.
 */
package com.galmetra.android.video;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {

    final HorizontalListView list;

    ListDataObserver(final HorizontalListView horizontalListView) {
        list = horizontalListView;
    }

    @Override
    public void onChanged() {
        list.dataChanged = true;
        list.dataNotified = false;
        list.refreshChildState();
        list.invalidate();
        list.requestLayout();

    }

    @Override
    public void onInvalidated() {
        // Unlike onChanged, dataChanged is not set; the list is reset before the redraw.
        list.dataNotified = false;
        list.refreshChildState();
        list.resetList();
        list.invalidate();
        list.requestLayout();

    }

}
