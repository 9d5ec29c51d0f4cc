/*
 * Fills the top carousel: a non-empty list sets bannerReady, replaces topBanners and hands them
 * with bannerClickListener to bannerCycle before calling execute(). Failure and no network reset
 * the load state as well.
 */
package com.galmetra.android;

import com.galmetra.android.model.BannerModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * Fills the top banner carousel. Like the other handpick callbacks, an empty or null list resets
 * the load state.
 */
class HandpickBannerSetListener implements DataRequest.ListCallback<BannerModel> {

	final HandpickViewActivity activity;

	@Override
	public void onFailure(Throwable error, int code, String message) {
		activity.resetLoadState();
	}

	@Override
	public void onNoNetwork() {
		activity.resetLoadState();
	}

	HandpickBannerSetListener(HandpickViewActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccessList(List<BannerModel> result) {
		if (result != null && result.size() > 0) {
			activity.bannerReady = true;
			// Unlike the grid callback, no cap applies here; every entry in the list reaches the
			// carousel.
			activity.topBanners.clear();
			activity.topBanners.addAll(result);
            activity.bannerCycle.setImageResources(activity.topBanners,
                activity.bannerClickListener);
			activity.execute();
		} else {
			activity.resetLoadState();
		}
	}
}
