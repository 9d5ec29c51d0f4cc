/*
 * Reports a tap on a banner page to the adapter's click listener. It passes the banner at the
 * position fixed when this listener was built, that position and the tapped view.
 */
package com.galmetra.android.custom;

import android.view.View;

import com.galmetra.android.model.BannerModel;

class BannerClickListener implements View.OnClickListener {
    final ImageCycleView.BannerPagerAdapter  adapter;
    private final int  position;

    BannerClickListener(ImageCycleView.BannerPagerAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.clickListener.onImageClick((BannerModel)adapter.banners.get(position), position, view);
    }
}
