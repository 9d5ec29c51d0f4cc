/*
 * Receives movie tag lists for the handpick screen, but its success, failure and no-network
 * methods take no action; it only holds the activity reference.
 */
package com.galmetra.android;

import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class HandpickTagListener implements DataRequest.ListCallback<MovieTagModel> {

	final HandpickViewActivity activity;

	@Override
	public void onFailure(Throwable error, int code, String message) {

	}

	@Override
	public void onNoNetwork() {

	}

	HandpickTagListener(HandpickViewActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccessList(List<MovieTagModel> result) {

	}
}
