/*
 * Serves a fixed list of fragments to a pager, with page titles taken from the cate_name of the
 * MovieTagModel at the same index. tags must be at least as long as fragments, since getPageTitle
 * indexes it by page position.
 */
package com.galmetra.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmetra.android.model.MovieTagModel;

import java.util.List;

public class ListFragmentPagerAdapter extends FragmentPagerAdapter
{
    private List<Fragment> fragments;
    private int minCount;

    private List<MovieTagModel> tags;

    public ListFragmentPagerAdapter(FragmentManager fm,
            List<Fragment> fragments, int minCount, List<MovieTagModel> tags)
    {
        super(fm);
        this.fragments = fragments;
        this.minCount = minCount;
        this.tags = tags;
    }

    @Override
    public int getCount()
    {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        // Returns null for every position while the list holds fewer than minCount fragments, for
        // example minCount 4 with 3 fragments.
        return fragments == null || fragments.size() < minCount ? null
                : fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return tags.get(position).cate_name;
    }

}
