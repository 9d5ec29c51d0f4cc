/*
 * Puts a video cache row into its paused look by setting the state and speed texts to the
 * download_state_pause string and the icon to cache_btn_pause. Resources are read through the
 * owner's adapter context.
 */
package com.galmetra.android.adapter;

import com.galmetra.android.R;

class PauseStateTask implements Runnable {
    final CacheItemClickListener owner;
    private final VideoCacheAdapter.VideoCacheViewHolder holder;

    PauseStateTask(CacheItemClickListener owner, VideoCacheAdapter.VideoCacheViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.downloadStateText.setText(owner.adapter.context.getResources().getString(R.string.download_state_pause));
        holder.speedText.setText(owner.adapter.context.getResources().getString(R.string.download_state_pause));
        holder.downloadStateIcon.setImageResource(R.drawable.cache_btn_pause);
    }
}
