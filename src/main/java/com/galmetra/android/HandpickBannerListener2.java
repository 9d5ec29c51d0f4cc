/*
 * Handles the single featured banner on the handpick screen. The first entry of a non-empty list
 * is kept in savedBanner, its img2 is shown in bestvrImage and execute() is called. An empty or
 * null list only hides bestvrImageLayout and does not reset load state. Failure and no network do
 * call resetLoadState.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.model.BannerModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class HandpickBannerListener2 implements DataRequest.ListCallback<BannerModel> {

	final HandpickViewActivity activity;

	@Override
	public void onFailure(Throwable error, int code, String message) {
		activity.resetLoadState();
	}

	@Override
	public void onNoNetwork() {
		activity.resetLoadState();
	}

	HandpickBannerListener2(HandpickViewActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccessList(List<BannerModel> result) {
		if (result != null && result.size() > 0) {
			activity.savedBanner = result.get(0);
			activity.bestvrImageLayout.setVisibility(View.VISIBLE);
			activity.bestvrImage
				.setImage(result.get(0).img2);
			activity.execute();
		} else {
			activity.bestvrImageLayout.setVisibility(View.GONE);
		}
	}
}
