/*
 * On each page selection, stores the page index in BaseApplication.errorCount. For any page but
 * the first, it passes that page's tag to MovieFragmentView.setTagModel. Scroll callbacks are
 * ignored.
 */
package com.galmetra.android;

import android.support.v4.view.ViewPager;

import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.view.MovieFragmentView;

class MovieViewPageChangeListener implements ViewPager.OnPageChangeListener {

	final MovieViewActivity activity;

	MovieViewPageChangeListener(MovieViewActivity parent) {
		activity = parent;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		BaseApplication.errorCount = position;

		// errorCount is written before this check, so it updates even when tags is null.
		if (activity.tags == null) {
			return;
		}
		if (position != 0 && activity.tags.size() > 0) {
			MovieFragmentView.setTagModel((MovieTagModel) activity.tags.get(position));
		}
	}

}
