/*
 * Hosts a single MovieDiscoverFragment in the movie_discover_fragment container; clicks are
 * ignored.
 */
package com.galmetra.android;

import android.os.Bundle;
import android.view.View;

import com.galmetra.android.view.MovieDiscoverFragment;

public class MovieDiscoverActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_discover);
		MovieDiscoverFragment fragment = new MovieDiscoverFragment();
		// replace rather than add, so a fragment restored after recreation is swapped out, not
		// stacked.
		getSupportFragmentManager().beginTransaction().replace(R.id.movie_discover_fragment, fragment).commit();
	}

	@Override
	public void onClick(View v) {

	}

}
