package com.galmetra.android;

/**
 * Runs the search activity's initViews on whatever thread executes it.
 */
class SearchRefreshRunnable implements Runnable {
	private SearchActivity activity;

	/**
	 * Constructs a new refresh runnable.
	 *
	 * @param activity the search activity
	 */
	SearchRefreshRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initViews();
	}

}
