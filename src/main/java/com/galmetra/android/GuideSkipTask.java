/*
 * Leaves the guide for MainActivity with a slide transition, unless a click listener has already
 * set exitRequested and done so itself.
 */
package com.galmetra.android;

class GuideSkipTask implements Runnable {
	final GuideActivity activity;

	GuideSkipTask(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.exitRequested) {
			MainActivity.start(activity);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			activity.finish();
		}
	}
	
}
