/*
 * Passed to EquipmentActivity; once the selection is done, it opens the player for the held movie
 * through owner.owner.
 */
package com.galmetra.android.adapter;

import com.galmetra.android.listener.VoidCallback;
import com.galmetra.android.model.MovieModel;

class EquipmentSelectCallback implements VoidCallback {
		private final MovieModel movie;
		final CollectClickListener2 owner;

		EquipmentSelectCallback(CollectClickListener2 owner,MovieModel movie) {
			this.owner = owner;
			this.movie = movie;
		}

		@Override
		public void onDone() {
             owner.owner.openPlayer(movie);
		}
	}
