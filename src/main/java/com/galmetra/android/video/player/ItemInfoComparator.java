/*
 * Orders RelativeViewPager.ItemInfo entries by ascending position; compare casts both arguments,
 * so any other type throws ClassCastException.
 */
package com.galmetra.android.video.player;

import java.util.Comparator;

class ItemInfoComparator implements Comparator
{

    public int compareItems(RelativeViewPager.ItemInfo iteminfo, RelativeViewPager.ItemInfo iteminfo1)
    {
        return iteminfo.position - iteminfo1.position;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareItems((RelativeViewPager.ItemInfo)obj, (RelativeViewPager.ItemInfo)obj1);
    }
}
