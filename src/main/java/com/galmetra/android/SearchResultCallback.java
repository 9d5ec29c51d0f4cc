/*
 * Fills the activity's search result list from a search request and switches between the result
 * layout and the "no results" view. The list is cleared first, so an empty reply empties the shown
 * results instead of keeping old ones. Failure and no-network do nothing and leave the previous
 * state.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.model.SearchModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class SearchResultCallback implements DataRequest.ListCallback<SearchModel> {
	private SearchActivity activity;

	/**
	 * Constructs a new search result callback.
	 *
	 * @param activity the search activity
	 */
	SearchResultCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<SearchModel> result) {
		activity.searchResults.clear();
		if (result.size() > 0) {
			activity.searchResults.addAll(result);
			activity.detailSearchLayout.setVisibility(View.VISIBLE);
			activity.noSearchView.setVisibility(View.GONE);
		} else {
			activity.detailSearchLayout.setVisibility(View.GONE);
			activity.noSearchView.setVisibility(View.VISIBLE);
		}
		// This runs in both branches, so the adapter always reflects the cleared or refilled list.
		activity.searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Throwable arg0, int arg1, String arg2) {
	}

	@Override
	public void onNoNetwork() {
	}

}
