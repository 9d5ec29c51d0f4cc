/*
 * Only onPageSelected acts, writing the selected index into the activity's shared field; the
 * scroll callbacks are ignored. It holds a strong reference to the activity for as long as the
 * pager keeps this listener.
 */
package com.galmetra.android;

import android.support.v4.view.ViewPager;

/**
 * Keeps PhotoActivity.currentPosition on the page shown, so delete removes the image on screen.
 */
class PhotoPagerAdapterListenerHolder implements ViewPager.OnPageChangeListener {
	private PhotoActivity activity;

	PhotoPagerAdapterListenerHolder(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
