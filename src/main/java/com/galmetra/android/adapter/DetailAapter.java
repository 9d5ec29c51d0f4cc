/*
 * Pager adapter that shows one image per page, taking each image from the string list handed to
 * MyImageView.setImage. instantiateItem inflates a fresh detail_viewpager_item page, sizes its
 * image from the screen width, adds the page to the container and returns the view itself as the
 * page key. isViewFromObject and destroyItem rely on that key by comparing and removing that same
 * view.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.util.AppUtils;

import java.util.ArrayList;

/** 
* @file DetailAapter.java
* @brief 详情界面缩略图适配器
*/
public class DetailAapter extends PagerAdapter
{
    private Context context;
    private ArrayList<String> images;
    private LayoutInflater inflater;

    public DetailAapter(Context context, ArrayList<String> images,
            ViewPager viewPager)
    {
        this.context = context;
        // A null list leaves images null, which getCount reports as zero pages.
        if (images != null)
        {
            this.images = images;
        }

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = inflater.inflate(R.layout.detail_viewpager_item, null);
        PageViewHolder holder = new PageViewHolder(view);
        holder.thumbnail.setImage(images.get(position));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.thumbnail
                .getLayoutParams();
        // Width is 19/20 of the screen width, multiplied before dividing so integer division loses
        // less. Height keeps a 1.67 width-to-height ratio, so a 1080-pixel screen gives 1026 by
        // 614.
        params.width = AppUtils.getScreenWidth(context) * 19 / 20;
        params.height = (int) ((double) params.width / 1.67);
        holder.thumbnail.setLayoutParams(params);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == (View) object;
    }

    public class PageViewHolder
    {
        public MyImageView thumbnail;

        public PageViewHolder(View view)
        {
            thumbnail = (MyImageView) view.findViewById(R.id.iv_detail_item);
        }
    }
}
