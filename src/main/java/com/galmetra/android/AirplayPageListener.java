/*
 * Changes the request type of the shared AirplayClient when the view pager settles on one of its
 * first two pages. Scroll-state and scroll-offset events, and any later page, change nothing.
 */
package com.galmetra.android;

import android.support.v4.view.ViewPager;

import com.galmetra.android.util.AirplayClient;

class AirplayPageListener implements ViewPager.OnPageChangeListener {

	final AirplayActivity activity;

	AirplayPageListener(AirplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 and page 1 each set their own request code on the client instance reached through
		// AirplayActivity.instance. Page 1 turns off loading on the activity's transFragment
		// before it switches.
		if (position == 0) {
			AirplayClient.getInstance(AirplayActivity.instance).setRequestType((short) 256);
		} else if (position == 1) {
			activity.transFragment.loadingEnabled = false;
			AirplayClient.getInstance(AirplayActivity.instance).setRequestType((short) 257);
		}
	}
}
