/*
 * Holds one page of results: count, title and image items.
 */
package com.galmetra.android.util;

import java.util.List;

public class PageResult {
    public int count = 0;
    public String title;
    public List<ImageItem> items;
}
