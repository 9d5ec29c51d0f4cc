/*
 * Runnable that, when run, sets the given row holder's action label to 继续; the download button
 * listener posts it after a delay.
 */
package com.galmetra.android.adapter;

class ContinueTextRunnable implements Runnable {
    final DownloadButtonListener owner;

    private final GameAdapter.GameViewHolder holder;

    ContinueTextRunnable(DownloadButtonListener owner, GameAdapter.GameViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
    }

    @Override
	public void run() {
		holder.actionText.setText("继续");
	}}
