/*
 * Serves a fixed list of fragments to a pager and titles each page with the string at the same
 * index of titles, so titles must cover every page position.
 */
package com.galmetra.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ListFragmentPagerBaseAdapter extends FragmentPagerAdapter
{
    private List<Fragment> fragments;

    private String[] titles;

    public ListFragmentPagerBaseAdapter(FragmentManager fm,
            List<Fragment> fragments, String[] titles)
    {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount()
    {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        // A fragment is returned only once the list has at least titles.length entries, so 3
        // titles with 2 fragments gives null for both pages.
        return fragments == null || fragments.size() < titles.length ? null
                : fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }

}
