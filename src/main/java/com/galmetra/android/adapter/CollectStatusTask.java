/*
 * A TimerTask that checks whether a COLLECT_VIDEO entry is stored for the movie, calls
 * addToCollection or collectMovie through owner.owner, cancels the timer and posts the matching
 * icon update.
 */
package com.galmetra.android.adapter;

import android.app.Activity;

import com.galmetra.android.model.MovieModel;

import java.util.TimerTask;

class CollectStatusTask extends TimerTask {
		private final MovieModel movie;
		private final OnlineMovieAdapter.OnlineMovieViewHolder holder;
		final CollectClickListener owner;

		CollectStatusTask(CollectClickListener owner,MovieModel movie, OnlineMovieAdapter.OnlineMovieViewHolder holder) {
			this.owner = owner;
			this.movie = movie;
			this.holder = holder;
		}

		@Override
		public void run() {
			String collect_status = owner.owner.config.getCompositeString(
					"COLLECT_VIDEO", movie.cate_id,
					movie.video_id);
			// Any value other than the empty string, null included, takes the first branch. The UI
			// change goes through runOnUiThread because a TimerTask runs on the timer's thread,
			// and the cast needs the context to be an Activity.
			if (!"".equals(collect_status)) {

				owner.owner.addToCollection(movie);

				owner.owner.cancelTimer();
				((Activity) owner.owner.context)
						.runOnUiThread(new CollectNormalUiUpdater(this, holder));

			} else {

				owner.owner.collectMovie(movie);

				owner.owner.cancelTimer();
				((Activity) owner.owner.context)
						.runOnUiThread(new CollectSelectedUiUpdater(this, holder));

			}
	    }
	}
