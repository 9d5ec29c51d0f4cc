/*
 * Makes a CycleViewPager.CycleAdapter refresh whenever the data set it observes changes or is
 * invalidated. Both events lead to the same notifyDataSetChanged call.
 */
package com.galmetra.android.custom;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
    final CycleViewPager.CycleAdapter  adapter;

    PagerDataObserver(CycleViewPager.CycleAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public  void onChanged()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public  void onInvalidated()
    {
        adapter.notifyDataSetChanged();
    }
}
