/*
 * Receives the banner list for the handpick grid. A non-empty result sets videoReady, replaces
 * bannerItems with at most the first five entries, refreshes bannerAdapter and calls execute().
 * Failure, no network, or an empty or null list calls resetLoadState instead.
 */
package com.galmetra.android;

import com.galmetra.android.model.BannerModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class HandpickBannerGridListener implements DataRequest.ListCallback<BannerModel> {

	final HandpickViewActivity activity;

	@Override
	public void onFailure(Throwable error, int code, String message) {
		activity.resetLoadState();
	}

	@Override
	public void onNoNetwork() {
		activity.resetLoadState();
	}

	HandpickBannerGridListener(HandpickViewActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccessList(List<BannerModel> result) {
		if (result != null && result.size() > 0) {
			activity.videoReady = true;
			// Cleared first so a repeated response replaces the grid rather than appending to it.
			activity.bannerItems.clear();
			// at most five banners are shown
			if (result.size() > 5) {
				for (int i = 0; i < 5; i++) {
					activity.bannerItems.add(result.get(i));
				}
			} else {
				activity.bannerItems.addAll(result);
			}
			activity.bannerAdapter.notifyDataSetChanged();
			activity.execute();
		} else {
			activity.resetLoadState();
		}
	}
}
