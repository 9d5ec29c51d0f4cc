/*
 * Replaces the hot search suggestions with a non-empty reply and refreshes their adapter. An empty
 * reply, a failure or no network keeps the current suggestions on screen.
 */
package com.galmetra.android;

import com.galmetra.android.model.SearchModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class SearchSuggestCallback implements DataRequest.ListCallback<SearchModel> {
	private SearchActivity activity;

	/**
	 * Constructs a new search suggest callback.
	 *
	 * @param activity the search activity
	 */
	SearchSuggestCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<SearchModel> result) {
		// The size check before clearing is what keeps the old list when nothing comes back.
		if (result.size() > 0) {
			activity.hotSearchList.clear();
			activity.hotSearchList.addAll(result);
			activity.hotAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(Throwable arg0, int arg1, String arg2) {
	}

	@Override
	public void onNoNetwork() {
	}

}
