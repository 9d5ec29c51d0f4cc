/*
 * Opens DetailMovieActivity for the movie captured when the listener was created, using the
 * context of the adapter that created it.
 */
package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.model.MovieModel;

class MovieClickListener implements View.OnClickListener {

	final GenericListAdapter adapter;
	private final MovieModel movie;

	MovieClickListener(GenericListAdapter adapter, MovieModel movie) {
		this.adapter = adapter;
		this.movie = movie;
	}

	@Override
	public void onClick(View v) {
		DetailMovieActivity.start(adapter.context, movie);
	}

}
