/*
 * Runnable that calls startProgressTimer on the touch progress layout it was given.
 */
package com.galmetra.android.video;

class TouchProgressHideRunnable implements Runnable {
	final PlayerTouchProgressLayout layout;

	TouchProgressHideRunnable(PlayerTouchProgressLayout layout) {
		this.layout = layout;
	}

	public void run() {
		this.layout.startProgressTimer();
	}
}
