/*
 * When GameViewActivity's static adapter exists, makes it the main activity's downloadListener and
 * refreshes it; otherwise does nothing.
 */
package com.galmetra.android;

class MainGameRefreshRunnable implements Runnable {

	final MainActivity activity;

	MainGameRefreshRunnable(MainActivity parent) {
		activity = parent;
	}

	@Override
	public void run() {
		if (GameViewActivity.gameAdapter != null) {
			activity.downloadListener = GameViewActivity.gameAdapter;
			GameViewActivity.gameAdapter
				.notifyDataSetChanged();
		}
	}

}
