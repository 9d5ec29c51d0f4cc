/*
 * When run, rebuilds the main activity's views by calling initViews.
 */
package com.galmetra.android;

class MainRefreshRunnable implements Runnable {

	final MainActivity activity;

	MainRefreshRunnable(MainActivity parent) {
		activity = parent;
	}

	@Override
	public void run() {
		activity.initViews();
	}

}
