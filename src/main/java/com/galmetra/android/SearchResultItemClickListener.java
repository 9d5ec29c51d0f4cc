/*
 * Opens the detail screen for a tapped search result, chosen by the result's type string. Type "1"
 * builds a movie model and type "2" builds a game model, each from the item id and category id;
 * any other type does nothing. The position indexes straight into the activity's search result
 * list, so that list must match what the adapter shows.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.SearchModel;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	private SearchActivity activity;

	/**
	 * Constructs a new search result item click listener.
	 *
	 * @param activity the search activity
	 */
	SearchResultItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchModel search = activity.searchResults.get(position);
		// type must not be null, since equals is called on it.
		if (search.type.equals("1")) {
			MovieModel movie = new MovieModel();
			movie.video_id = search.item_id;
			movie.cate_id = search.cate_id;
			DetailMovieActivity.start(activity, movie);
		} else if (search.type.equals("2")) {
			CommonModel game = new CommonModel();
			game.app_id = search.item_id;
			game.cate_id = search.cate_id;
			DetailGameActivity.start(activity, game);
		}
	}

}
