/*
 * Fills the handpick video list. A non-empty result sets tagReady, replaces videos with the whole
 * list, notifies handpickAdapter and calls execute(). Failure, no network, or an empty or null
 * list resets the load state.
 */
package com.galmetra.android;

import com.galmetra.android.model.HandpickVideoModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class HandpickVideoListener implements DataRequest.ListCallback<HandpickVideoModel> {

	final HandpickViewActivity activity;

	@Override
	public void onFailure(Throwable error, int code, String message) {
		activity.resetLoadState();
	}

	@Override
	public void onNoNetwork() {
		activity.resetLoadState();
	}

	HandpickVideoListener(HandpickViewActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccessList(List<HandpickVideoModel> result) {
		if (result != null && result.size() > 0) {
			activity.tagReady = true;
			// Clearing first means each successful response replaces the list instead of growing
			// it.
			activity.videos.clear();
			activity.videos.addAll(result);
			activity.handpickAdapter.notifyDataSetChanged();
			activity.execute();
		} else {
			activity.resetLoadState();
		}
	}
}
