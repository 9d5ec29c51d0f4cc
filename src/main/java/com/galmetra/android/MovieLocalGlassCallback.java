/*
 * Plays the captured movie through the local movie activity once the equipment screen calls
 * onDone, which happens when no glass type had been stored.
 */
package com.galmetra.android;

import com.galmetra.android.listener.VoidCallback;
import com.galmetra.android.model.MovieModel;

class MovieLocalGlassCallback implements VoidCallback {

	final MovieLocalItemClickListener parent;
	private final MovieModel model;
	MovieLocalGlassCallback(MovieLocalItemClickListener t, final MovieModel temp) {
		parent = t;
		model = temp;
	}

	@Override
	public void onDone() {
		parent.activity.playVideo(model);
	}

}
