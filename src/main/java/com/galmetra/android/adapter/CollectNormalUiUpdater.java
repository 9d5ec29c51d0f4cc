/*
 * Runnable that CollectStatusTask posts to the UI thread; it sets the row's collect icon to the
 * normal drawable and its label to "收藏".
 */
package com.galmetra.android.adapter;

import com.galmetra.android.R;

class CollectNormalUiUpdater implements Runnable {
	private final OnlineMovieAdapter.OnlineMovieViewHolder holder;
	final CollectStatusTask task;

	CollectNormalUiUpdater(CollectStatusTask task, OnlineMovieAdapter.OnlineMovieViewHolder holder) {
		this.task = task;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.collectIcon
				.setBackgroundResource(R.drawable.bestvr_icon_collect_nor);
		holder.collectText.setText("收藏");
	}
}
