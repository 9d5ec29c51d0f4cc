/*
 * Copies a tapped hot search suggestion into the search input and places the cursor after it.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.model.SearchModel;

class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {
	private SearchActivity activity;

	/**
	 * Constructs a new suggest item click listener.
	 *
	 * @param activity the search activity
	 */
	SearchSuggestItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The null and empty checks keep get(position) from running on a missing or empty list;
		// search_string must still be non-null for length().
		if (activity.hotSearchList != null && activity.hotSearchList.size() > 0) {
			SearchModel search = activity.hotSearchList.get(position);
			activity.contentInput.setText(search.search_string);
			activity.contentInput.setSelection(search.search_string.length());
		}
	}

}
