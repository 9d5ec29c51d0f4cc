/*
 * Serves a fixed list of fragments to a pager. fragments must be non-null because getCount reads
 * its size directly.
 */
package com.galmetra.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter
{
    private ArrayList<Fragment> fragments = null;

    public MyFragmentPagerAdapter(FragmentManager fm,
            ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        // A position past the end falls back to the first fragment instead of throwing.
        return position < fragments.size() ? fragments.get(position)
                : fragments.get(0);
    }
}
