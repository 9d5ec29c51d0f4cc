/*
 * Relabels a game row's action text to 继续; DownloadButtonController posts it 200 ms after asking
 * DownloadManager to pause.
 */
package com.galmetra.android.adapter;

class ContinueStateTask implements Runnable {
    final DownloadButtonController owner;
    private final GameListAdapter.GameViewHolder holder;

    ContinueStateTask(DownloadButtonController owner, GameListAdapter.GameViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.actionText.setText("继续");
    }
}
