/*
 * Runnable that CollectStatusTask posts to the UI thread; it sets the row's collect icon to the
 * selected drawable and its label to "已收藏".
 */
package com.galmetra.android.adapter;

import com.galmetra.android.R;

class CollectSelectedUiUpdater implements Runnable {
	private final OnlineMovieAdapter.OnlineMovieViewHolder holder;
	final CollectStatusTask task;

	CollectSelectedUiUpdater(CollectStatusTask task,
			OnlineMovieAdapter.OnlineMovieViewHolder holder) {
		this.task = task;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.collectIcon.setBackgroundResource(R.drawable.bestvr_icon_collect_sel);
		holder.collectText.setText("已收藏");
	}
}
