/*
 * Resets a video cache row's speed text to "0K/s" when run, using the holder captured at
 * construction.
 */
package com.galmetra.android.adapter;

class SpeedResetTask implements Runnable {
    final CacheItemClickListener owner;
    private final VideoCacheAdapter.VideoCacheViewHolder holder;

    SpeedResetTask(CacheItemClickListener owner, VideoCacheAdapter.VideoCacheViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.speedText.setText("0K/s");
    }
}
