/*
 * Runnable that calls startProgressTimer on the touch progress layout it was given.
 */
package com.galmetra.android.video;

class TouchProgressHideRunnableAlt implements Runnable {
	final PlayerTouchProgressLayout layout;

	TouchProgressHideRunnableAlt(PlayerTouchProgressLayout layout) {
		this.layout = layout;
	}

	public void run() {
		this.layout.startProgressTimer();
	}
}
