/*
 * Pages through a fixed list of prebuilt views. Each page is added to the RelativeViewPager when
 * needed and removed when destroyed, and the view itself serves as the page key.
 */
package com.galmetra.android.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.video.player.PagerAdapter2;
import com.galmetra.android.video.player.RelativeViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter2 {

	public List<View> views;
	
	public ViewPagerAdapter(List<View> views) {
   		this.views = views;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * Adds the page's view at child index 0 and returns that same view, so isViewFromObject can
	 * match page and key by identity.
	 */
	@Override
    public Object instantiateItem(View container, int position) {
		((RelativeViewPager)container).addView(views.get(position), 0);
    	return views.get(position);
	}
 
	@Override 
	public void restoreState(Parcelable state, ClassLoader loader) {
	    super.restoreState(state, loader);
	}

	@Override
	public void startUpdate(View arg0) {
	}

	/**
	 * Removes the view at the same position in the list from the pager; the object argument is not
	 * used.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((RelativeViewPager) container).removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
	    return super.saveState();
	}

	@Override
	public void finishUpdate(View arg0) {
	}
}
